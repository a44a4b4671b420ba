/*
 * Routes the two choices of the photo-source dialog back to JobAuthActivity. A camera choice asks
 * for camera permission, and a gallery choice opens the image picker with the image count fixed
 * when this callback is built.
 */
package com.bratetix.commonapp.module.identy.merge;

import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;

class JobAuthDialogCallback extends PhotoTypeDialog.OnPhotoTypeListener {
    final int imageCount;
    final JobAuthActivity activity;

    JobAuthDialogCallback(JobAuthActivity activity, int imageCount) {
        this.activity = activity;
        this.imageCount = imageCount;
    }

    @Override
    public void onCamera() {
        activity.requestCameraPermission();
    }

    @Override
    public void onDcim() {
        activity.openImagePicker(imageCount);
    }
}
