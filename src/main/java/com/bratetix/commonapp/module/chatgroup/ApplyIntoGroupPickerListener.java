/*
 * Connects the photo type dialog to ApplyIntoGroupActivity: the camera option first asks for
 * camera permission, and the gallery option opens the image picker directly.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;

class ApplyIntoGroupPickerListener extends PhotoTypeDialog.OnPhotoTypeListener {

    private final ApplyIntoGroupActivity activity;

    ApplyIntoGroupPickerListener(ApplyIntoGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCamera() {
        activity.requestCameraPermission();
    }

    @Override
    public void onDcim() {
        activity.openImagePicker();
    }

}
