/*
 * Shows products for a set of categories as swipeable pages, one ProductListFragment per category,
 * with a tag strip kept in step. parseIntent reads the chosen category and the category list from
 * the intent. afterCreate then closes the screen if no category came in, or fills the tag strip
 * and builds the pages. Tag taps (CateTagSelectListener) and page swipes
 * (ProductPageChangeListener) each update selectedCate and move the other view, through the
 * package-private fields below.
 */
package com.bratetix.commonapp.module.yushang.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.yushang.fragment.ProductListFragment;
import com.bratetix.commonapp.module.yushang.view.cateview.top.CatesTopView;
import com.bratetix.commonapp.pojo.yushang.YSCateItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;

import java.util.ArrayList;

import lib.viewpager.banner.ConvenientBanner;

public class CatesProductActivity extends BaseRouterActivity implements BaseActivity2 {
    private ImageView backView;
    /**
     * Package-private so the tag and page listeners in this package can read and move these views
     * and the selection.
     */
    CatesTopView tagView;
    /**
     * The category now shown; if parseIntent leaves it null, afterCreate finishes the activity.
     */
    YSCateItem selectedCate;
    ArrayList<YSCateItem> cateList;
    private CatesPagerAdapter pagerAdapter;
    private ArrayList<ProductListFragment> fragments;
    ConvenientBanner banner;



    private class CatesPagerAdapter extends BaseFragmentPagerAdapter<ProductListFragment> {

        public CatesPagerAdapter(Context context, FragmentManager fm, ArrayList<ProductListFragment> fragments) {
            super(context, fm, fragments);
        }

    }

    /**
     * Builds one fragment per cateList entry in list order, so page index equals list index, and
     * starts on the page whose id equals selectedCate.id. Example: ids [a, b, c] with b selected
     * gives start page 1; if no id matches, page stays 0.
     */
    private void populatePages() {
        if (fragments == null) {
            fragments = new ArrayList<ProductListFragment>();
        }
        int page = 0;
        for (int i = 0; i < cateList.size(); i++) {
            ProductListFragment fragment = new ProductListFragment();
            YSCateItem item = cateList.get(i);
            fragment.setCateId(item.id);
            fragments.add(fragment);
            if (item.id.equals(selectedCate.id)) {
                page = i;
            }
        }
        pagerAdapter = new CatesPagerAdapter(this, getSupportFragmentManager(), fragments);
        banner.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every category page is kept once it is
        // built.
        banner.getViewPager().setOffscreenPageLimit(fragments.size());
        // Set after the adapter, because the pager needs its pages before it can jump to one.
        banner.setCurrentItem(page);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = findViewById(R.id.iv_back);
        tagView = findViewById(R.id.tagView);
        banner = findViewById(R.id.cb_fragment);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cates_product);
    }

    @Override
    protected void initViewListeners(Bundle savedInstanceState) {
        super.initViewListeners(savedInstanceState);
        // The click reaches onClick below, where iv_back finishes the activity.
        backView.setOnClickListener(this);
        if (tagView != null) {
            tagView.setTagClickListener(new CateTagSelectListener(this));
        }
        banner.setOnPageChangeListener(new ProductPageChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Both extras are cast without checks, so callers must put a YSCateItem under "TAG" and an
        // ArrayList of YSCateItem under "TAGLIST".
        selectedCate = (YSCateItem) intent.getSerializableExtra("TAG");
        cateList = (ArrayList<YSCateItem>) intent.getSerializableExtra("TAGLIST");
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Returns at once after finish so none of the setup below touches a null selectedCate.
        if (selectedCate == null) {
            finish();
            return;
        }
        // Runs in this order: the selection, then the tags, then the pages; populatePages also
        // reads selectedCate to pick its start page.
        tagView.setSelectedTag(selectedCate);
        tagView.setTagList(0, cateList);
        populatePages();
    }

    /**
     * Reuses the caller's intent so its extras reach parseIntent, or makes an empty one, then
     * points it at this class and starts it from the given activity.
     */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, CatesProductActivity.class);
        activity.startActivity(intent);
    }
}
