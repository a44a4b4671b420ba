package com.bratetix.commonapp.module.yushang.activity.search;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the tag strip in step with swipes: it selects, scrolls to and highlights the tag at the
 * same index as the page.
 */
class ProductPageChangeListener implements ViewPager.OnPageChangeListener {
    final CatesProductActivity activity;

    ProductPageChangeListener(CatesProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int i) {
        // Page i maps to cateList index i because populatePages builds one page per category in
        // list order.
        activity.selectedCate = activity.cateList.get(i);
        activity.tagView.setSelectedTag(activity.selectedCate);
        activity.tagView.scrollToTag(i);
        activity.tagView.highlightTag(i);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
