/*
 * Routes the photo-source dialog's choices back to ProfileAuthEditActivity: the camera option
 * first requests camera permission, the album option opens the photo picker.
 */
package com.bratetix.commonapp.module.identy.merge.auth;

import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;

class ProfileAuthDialogListener extends PhotoTypeDialog.OnPhotoTypeListener {
    final ProfileAuthEditActivity activity;

    ProfileAuthDialogListener(ProfileAuthEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCamera() {
        this.activity.requestCameraPermission();
    }

    @Override
    public void onDcim() {
        this.activity.choosePhotoFromAlbum();
    }
}
