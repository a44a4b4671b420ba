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
    public void onPageSelected(int position) {
        // Page position maps to the same cateList index because populatePages builds one page per category in
        // list order.
        activity.selectedCate = activity.cateList.get(position);
        activity.tagView.setSelectedTag(activity.selectedCate);
        activity.tagView.scrollToTag(position);
        activity.tagView.highlightTag(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
