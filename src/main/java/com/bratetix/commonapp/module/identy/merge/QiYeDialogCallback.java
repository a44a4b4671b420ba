package com.bratetix.commonapp.module.identy.merge;

import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;

/**
 * Routes the photo-source dialog's choice back to QiYeAuthActivity.
 */
class QiYeDialogCallback extends PhotoTypeDialog.OnPhotoTypeListener {
    final int position;
    final QiYeAuthActivity activity;

    QiYeDialogCallback(QiYeAuthActivity qiYeAuthActivity, int i) {
        this.activity = qiYeAuthActivity;
        this.position = i;
    }

    @Override
    public void onCamera() {
        activity.requestCameraPermission();
    }

    @Override
    public void onDcim() {
        // position is the image count handed to openImagePicker; QiYeAuthActivity passes 1.
        activity.openImagePicker(this.position);
    }
}
