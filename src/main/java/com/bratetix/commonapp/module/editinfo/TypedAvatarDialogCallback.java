package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;

/**
 * Photo-source callback that passes the given count to the gallery picker. The camera path ignores
 * count.
 */
class TypedAvatarDialogCallback extends PhotoTypeDialog.OnPhotoTypeListener {
    final EditInfoActivity activity;
    final int count;

    TypedAvatarDialogCallback(EditInfoActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void onCamera() {
        activity.requestCameraPermission();
    }

    @Override
    public void onDcim() {
        activity.pickImages(count);
    }
}
