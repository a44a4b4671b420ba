/*
 * Handles a tap in the tag strip: the tapped tag becomes currentTag and the selected tag, and the
 * pager jumps to the index the TagView reports for that selection.
 */
package com.bratetix.commonapp.module.tagdynamic;

import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.widget.view.live.noimgtagview.OnTagClickListener;

class TagSelectListener extends OnTagClickListener {
    final TagDynamicWithActvity activity;

    TagSelectListener(TagDynamicWithActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(TagItem tag) {
        activity.currentTag = tag;
        activity.tagView.setSelectedTag(tag);
        activity.banner.setCurrentItem(activity.tagView.getSelectedIndex());
    }
}
