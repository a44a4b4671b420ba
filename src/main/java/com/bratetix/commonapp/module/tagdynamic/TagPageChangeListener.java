package com.bratetix.commonapp.module.tagdynamic;

import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.pojo.tag.TagItem;

/**
 * Pager swipe: keeps the tag strip in step with the visible page.
 */
class TagPageChangeListener implements ViewPager.OnPageChangeListener {
    final TagDynamicWithActvity activity;

    TagPageChangeListener(TagDynamicWithActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Page i maps to tagList.get(i), because initPager created pages in list order.
        activity.currentTag = activity.tagList.get(i);
        activity.tagView.setSelectedTag(activity.currentTag);
        activity.tagView.selectIndex(i);
        // Scrolls the strip so the selected tag comes into view after a swipe.
        activity.tagView.smoothScrollNear(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
