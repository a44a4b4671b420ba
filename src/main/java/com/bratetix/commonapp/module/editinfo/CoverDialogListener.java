/*
 * Routes EditLiveCoverActivity's photo-source choices: camera leads to a camera permission
 * request, gallery to a storage permission request, each continuing only on a grant.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;

/**
 * 封面选择对话框回调
 */
class CoverDialogListener extends PhotoTypeDialog.OnPhotoTypeListener {
    final EditLiveCoverActivity activity;

    CoverDialogListener(EditLiveCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCamera() {
        // 申请权限
        activity.requestCameraPermission();
    }

    @Override
    public void onDcim() {
        activity.requestStoragePermission();
    }
}
