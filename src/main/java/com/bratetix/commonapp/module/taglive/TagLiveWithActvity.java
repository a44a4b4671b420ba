/*
 * Shows one TagLiveFragment per tag from the "TAGLIST" extra in a ConvenientBanner pager, starting
 * on the page whose id matches the "TAG" extra, with TagView marking that tag. Every fragment gets
 * its own tag id and the same "MODE" value. Tag clicks and page changes go to
 * TagLiveTagClickListener and TagLivePageChangeListener, which receive this activity. The
 * package-private fields tag, tagList, tagView and banner can be read from those classes.
 */
package com.bratetix.commonapp.module.taglive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.tagdynamic.fragment.TagLiveFragment;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.widget.view.live.tagview.TagView;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;

import java.util.ArrayList;

import lib.viewpager.banner.ConvenientBanner;

public class TagLiveWithActvity extends BaseTitleActivity {

    TagItem tag;
    ArrayList<TagItem> tagList;
    private ImageView backButton;
    TagView tagView;
    ConvenientBanner banner;
    private ArrayList<TagLiveFragment> fragments;
    private TagPagerAdapter pagerAdapter;

    private int mode = 1;

    @Override
    protected void refreshViews() {
        super.refreshViews();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        tagView = (TagView) findViewById(R.id.tagView);
        banner = findViewById(R.id.cb_fragment);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tag_live_with);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        if (tagView != null) {
            tagView.setTagClickListener(new TagLiveTagClickListener(this));
        }
        banner.setOnPageChangeListener(new TagLivePageChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        tag = (TagItem) intent.getSerializableExtra("TAG");
        // Unchecked cast; a missing extra leaves tagList null.
        tagList = (ArrayList<TagItem>) intent.getSerializableExtra("TAGLIST");
        mode = intent.getIntExtra("MODE", 1);
    }

    @Override
    protected void afterViewsInit(Bundle bundle) {
        // Only tag is checked; setupPager then reads tagList.size(), so "TAGLIST" must come with
        // "TAG".
        if (tag == null) {
            finish();
            return;
        }
        tagView.setSelectedTag(tag);
        tagView.setTags(0, tagList);
        setupPager();
    }

    private void setupPager() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        int index = 0;
        // index stays 0 when no item matches tag.id, and the last match wins if ids repeat: ids a,
        // b, c with tag b start on page 1.
        for (int i = 0; i < tagList.size(); i++) {
            TagLiveFragment fragment = new TagLiveFragment();
            TagItem item = tagList.get(i);
            fragment.setTagId(item.id);
            fragment.setMode(mode);
            fragments.add(fragment);
            if (item.id.equals(tag.id)) {
                index = i;
            }
        }
        pagerAdapter = new TagPagerAdapter(this, getSupportFragmentManager(), fragments);
        banner.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        banner.getViewPager().setOffscreenPageLimit(1);
        // Called after setAdapter so the banner has pages to move to.
        banner.setCurrentItem(index);
    }


    /**
     * Adds nothing to BaseFragmentPagerAdapter beyond fixing the element type to TagLiveFragment.
     */
    private class TagPagerAdapter extends BaseFragmentPagerAdapter<TagLiveFragment> {

        public TagPagerAdapter(Context context, FragmentManager fm, ArrayList<TagLiveFragment> list) {
            super(context, fm, list);
        }
    }
}
