/*
 * Handles a tag pick in the activity's tag strip. It stores the tag on tagView before refreshing,
 * because requestDynamics reads the selection back from tagView. It then returns the list to the
 * top and reloads page one.
 */
package com.bratetix.commonapp.module.skilluser;

import com.bratetix.commonapp.pojo.tag.TagItem;

class DynamicTagClickListener extends com.bratetix.commonapp.widget.view.dynamic.dynamictagview.TagSelectListener {

    final SkillUserDynamicActivity activity;
    DynamicTagClickListener(SkillUserDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagSelected(TagItem item, int position) {
        activity.tagView.setSelectedTag(item);
        activity.scrollToTop();
        activity.refreshFromStart();
        // Keeps the picked tag two slots from the start of the strip: position 5 scrolls to 3, and
        // positions 0 to 2 scroll to 0.
        if (position > 2) {
            activity.tagView.smoothScrollToPosition(position - 2, 200.0F);
        } else {
            activity.tagView.smoothScrollToPosition(0, 200.0F);
        }

    }
}
