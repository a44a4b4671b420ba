/*
 * Drives the pager from the tag strip: a clicked tag becomes the activity's current tag, and the
 * pager moves to the index the strip reports for that tag.
 */
package com.bratetix.commonapp.module.taglive;

import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.widget.view.live.noimgtagview.OnTagClickListener;

class TagLiveTagClickListener extends OnTagClickListener {
    final TagLiveWithActvity activity;

    TagLiveTagClickListener(TagLiveWithActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(TagItem tag) {
        activity.tag = tag;
        activity.tagView.setSelectedTag(tag);
        activity.banner.setCurrentItem(activity.tagView.getSelectedIndex());
    }
}
