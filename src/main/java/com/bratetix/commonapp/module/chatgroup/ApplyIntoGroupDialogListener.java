/*
 * Routes the two choices of the video type dialog to ApplyIntoGroupActivity: taking a video starts
 * the preview intent, and choosing a local video opens the video picker.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonapp.widget.dialog.VideoTypeDialog;

class ApplyIntoGroupDialogListener extends VideoTypeDialog.VideoTypeListener {

    private final ApplyIntoGroupActivity activity;

    ApplyIntoGroupDialogListener(ApplyIntoGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTakeVideo() {
        activity.createPreviewIntent();
    }

    @Override
    public void onLocalVideo() {
        activity.openVideoPicker();
    }
}
