package com.bratetix.commonapp.module.identy.merge;

import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;

/**
 * Routes the photo-source dialog's choice back to JobAuthActivity.
 */
class JobAuthDialogCallback extends PhotoTypeDialog.OnPhotoTypeListener {
    final int position;
    final JobAuthActivity activity;

    JobAuthDialogCallback(JobAuthActivity activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    @Override
    public void onCamera() {
        activity.requestCameraPermission();
    }

    @Override
    public void onDcim() {
        // The position given to the constructor is used as the picker's image count.
        activity.openImagePicker(position);
    }
}
