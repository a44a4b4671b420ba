/*
 * Shows one swipeable page per tag, with a tag strip kept in step with the pager. readIntent takes
 * the starting tag, the tag list and a mode from the launching intent. initData then selects that
 * tag in the TagView and, in initPager, builds one TagLiveFragment per tag. TagSelectListener and
 * TagPageChangeListener share the currentTag, tagList, tagView and banner fields, so a tap on a
 * tag moves the pager and a swipe moves the tag selection. navigate lets the router start this
 * screen with a caller's intent.
 */
package com.bratetix.commonapp.module.tagdynamic;

import android.app.Activity;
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
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.widget.view.live.tagview.TagView;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;

import java.util.ArrayList;

import lib.viewpager.banner.ConvenientBanner;

public class TagDynamicWithActvity extends BaseTitleActivity implements BaseActivity2 {
    /**
     * Passed unchanged to every page fragment; defaults to 1 when the intent has no MODE extra.
     */
    private int mode = 1;
    private ImageView backButton;
    TagView tagView;
    /**
     * Package-private, like tagView, tagList and banner, so the two listener classes in this
     * package can update the selection directly.
     */
    TagItem currentTag;
    ArrayList<TagItem> tagList;
    ConvenientBanner banner;
    private ArrayList<TagLiveFragment> fragmentList;
    private TagPagerAdapter pagerAdapter;//分页页面适配器

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        tagView = findViewById(R.id.tagView);
        banner = (ConvenientBanner) findViewById(R.id.cb_fragment);
    }

    @Override
    protected void onInitialized(Bundle saveInstanceState) {
        super.onInitialized(saveInstanceState);
    }

    @Override
    protected void setLayout(Bundle savedinstanceState) {
        this.setContentView(R.layout.activity_tag_live_with);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        if (tagView != null) {
            tagView.setTagClickListener(new TagSelectListener(this));
        }
        banner.setOnPageChangeListener(new TagPageChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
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
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        // TAG picks the starting page and TAGLIST supplies every page; both are read as
        // Serializable extras.
        currentTag = (TagItem) intent.getSerializableExtra("TAG");
        tagList = (ArrayList<TagItem>) intent.getSerializableExtra("TAGLIST");
        mode = intent.getIntExtra("MODE", 1);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a starting tag there is no page to select, so the screen closes before touching
        // tagView or the pager.
        if (currentTag == null) {
            finish();
            return;
        }
        tagView.setSelectedTag(currentTag);
        tagView.setTags(0, tagList);
        initPager();
    }

    private void initPager() {
        if (fragmentList == null) {
            fragmentList = new ArrayList<TagLiveFragment>();
        }
        int select = 0;
        // Builds the pages in list order and remembers the index whose id matches currentTag. For
        // tags [a, b, c] with currentTag b, select ends as 1; with no match it stays 0.
        for (int i = 0; i < tagList.size(); i++) {
            TagLiveFragment fragment = new TagLiveFragment();
            TagItem item = tagList.get(i);
            fragment.setTagId(item.id);
            fragment.setMode(mode);
            fragmentList.add(fragment);
            if (item.id.equals(currentTag.id)) {
                select = i;
            }
        }
        pagerAdapter = new TagPagerAdapter(this, getSupportFragmentManager(), fragmentList);
        banner.setAdapter(pagerAdapter);
        // Keeps one page on each side of the visible one alive.
        banner.getViewPager().setOffscreenPageLimit(1);
        banner.setCurrentItem(select);
    }

    private class TagPagerAdapter extends BaseFragmentPagerAdapter<TagLiveFragment> {
        public TagPagerAdapter(Context context, FragmentManager fm, ArrayList<TagLiveFragment> list) {
            super(context, fm, list);
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent becomes an empty one so the target class can still be set before starting.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, TagDynamicWithActvity.class);
        activity.startActivity(intent);
    }
}
