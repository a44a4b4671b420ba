/*
 * Keeps the tag strip in step with the pager: when a page is selected, the activity's current tag
 * becomes the tag at that index, and the strip marks it, selects its index and scrolls near it.
 * Scroll offsets and scroll states are ignored.
 */
package com.bratetix.commonapp.module.taglive;

import androidx.viewpager.widget.ViewPager;

class TagLivePageChangeListener implements ViewPager.OnPageChangeListener {
    final TagLiveWithActvity activity;

    TagLivePageChangeListener(TagLiveWithActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page index is the tagList index, because setupPager builds the pages in list order.
        activity.tag = activity.tagList.get(position);
        activity.tagView.setSelectedTag(activity.tag);
        activity.tagView.selectIndex(position);
        activity.tagView.smoothScrollNear(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
