/*
 * Handles the photo source choice. The camera option goes through requestCameraPermission rather
 * than straight to capture, and the gallery option opens the picker.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;

class PicDialogListener extends PhotoTypeDialog.OnPhotoTypeListener {
    final PublishPicActivity activity;

    PicDialogListener(PublishPicActivity publishPicActivity) {
        this.activity = publishPicActivity;
    }

    @Override
    public void onCamera() {
        this.activity.requestCameraPermission();
    }

    @Override
    public void onDcim() {
        this.activity.openPicker();
    }
}
