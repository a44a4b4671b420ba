/*
 * Reacts to pager swipes: it copies the newly shown page's tag into the activity's currentTag and
 * moves the TagView selection and scroll to the same index. The scroll callbacks do nothing.
 */
package com.bratetix.commonapp.module.tagdynamic;

import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.pojo.tag.TagItem;

class TagPageChangeListener implements ViewPager.OnPageChangeListener {
    final TagDynamicWithActvity activity;

    TagPageChangeListener(TagDynamicWithActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page index is the tagList index, because initPager created pages in list order.
        activity.currentTag = activity.tagList.get(position);
        // Sets both the tag and its index so the strip's highlight and its scroll target agree.
        activity.tagView.setSelectedTag(activity.currentTag);
        activity.tagView.selectIndex(position);
        activity.tagView.smoothScrollNear(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
