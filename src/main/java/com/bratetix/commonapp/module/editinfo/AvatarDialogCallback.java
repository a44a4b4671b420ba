/*
 * Routes the photo-source dialog's choices back to EditInfoActivity: the camera option first asks
 * for camera permission, and the gallery option picks exactly one image.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;

class AvatarDialogCallback extends PhotoTypeDialog.OnPhotoTypeListener {
    final EditInfoActivity activity;

    AvatarDialogCallback(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCamera() {
        activity.requestCameraPermission();
    }

    @Override
    public void onDcim() {
        activity.pickImages(1);
    }
}
