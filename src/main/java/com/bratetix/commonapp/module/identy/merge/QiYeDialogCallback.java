/*
 * Forwards the photo dialog's choices to QiYeAuthActivity. A camera choice goes through the
 * permission request, and a gallery choice opens the multi-picker limited to the image count given
 * at construction.
 */
package com.bratetix.commonapp.module.identy.merge;

import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;

class QiYeDialogCallback extends PhotoTypeDialog.OnPhotoTypeListener {
    final int imageCount;
    final QiYeAuthActivity activity;

    QiYeDialogCallback(QiYeAuthActivity qiYeAuthActivity, int imageCount) {
        this.activity = qiYeAuthActivity;
        this.imageCount = imageCount;
    }

    @Override
    public void onCamera() {
        activity.requestCameraPermission();
    }

    @Override
    public void onDcim() {
        // QiYeAuthActivity passes 1.
        activity.openImagePicker(this.imageCount);
    }
}
