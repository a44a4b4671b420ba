/*
 * Confirming only stores the tag on the text activity. tagView updates on dismissal, and only when
 * a tag is set, so closing without confirming leaves an earlier choice shown.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import com.bratetix.commonapp.pojo.tag.TagItem;

class TxtTagListener extends TagSelectDialog.TagSelectListener {
    final PublishTxtActivity activity;

    TxtTagListener(PublishTxtActivity publishTxtActivity) {
        this.activity = publishTxtActivity;
    }

    @Override
    public void onTagConfirmed(TagItem tagItem) {
        this.activity.selectedTag = tagItem;
    }

    @Override
    public void onDismissed() {
        if (this.activity.selectedTag != null) {
            this.activity.tagView.setText(this.activity.selectedTag.name);
        }
    }
}
