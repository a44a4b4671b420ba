/*
 * Confirming only stores the tag on the activity. The tag label updates on dismissal, and only
 * when a tag is set, so closing without confirming leaves an earlier choice shown.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import com.bratetix.commonapp.pojo.tag.TagItem;

class PicTagListener extends TagSelectDialog.TagSelectListener {
    final PublishPicActivity activity;

    PicTagListener(PublishPicActivity publishPicActivity) {
        this.activity = publishPicActivity;
    }

    @Override
    public void onTagConfirmed(TagItem tagItem) {
        this.activity.selectedTag = tagItem;
    }

    @Override
    public void onDismissed() {
        if (this.activity.selectedTag != null) {
            this.activity.tagText.setText(this.activity.selectedTag.name);
        }
    }
}
