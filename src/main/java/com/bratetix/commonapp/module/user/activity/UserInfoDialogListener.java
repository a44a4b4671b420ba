/*
 * Routes the photo-source dialog's choices to UserInfoActivity: the camera choice first requests
 * camera permission, while the gallery choice calls choosePhoto directly.
 */
package com.bratetix.commonapp.module.user.activity;

import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;

class UserInfoDialogListener extends PhotoTypeDialog.OnPhotoTypeListener {
    final UserInfoActivity activity;
    UserInfoDialogListener(UserInfoActivity userInfoActivity) {
        this.activity=userInfoActivity;
    }
    @Override
    public void onCamera() {
        activity.requestCameraPermission();
    }

    @Override
    public void onDcim() {
        activity.choosePhoto();
    }
}
