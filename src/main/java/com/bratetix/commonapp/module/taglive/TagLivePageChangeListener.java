package com.bratetix.commonapp.module.taglive;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager swipe: keeps the tag strip in step with the visible page.
 */
class TagLivePageChangeListener implements ViewPager.OnPageChangeListener {
    final TagLiveWithActvity activity;

    TagLivePageChangeListener(TagLiveWithActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Page i is tagList.get(i), because setupPager builds the pages in list order.
        activity.tag = activity.tagList.get(i);
        activity.tagView.setSelectedTag(activity.tag);
        activity.tagView.selectIndex(i);
        activity.tagView.smoothScrollNear(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
