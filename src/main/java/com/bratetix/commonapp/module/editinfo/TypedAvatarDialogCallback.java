package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;

/**
 * Photo-source callback that passes the given type to the gallery picker. The camera path ignores
 * type.
 */
class TypedAvatarDialogCallback extends PhotoTypeDialog.OnPhotoTypeListener {
    final EditInfoActivity activity;
    final int type;

    TypedAvatarDialogCallback(EditInfoActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onCamera() {
        activity.requestCameraPermission();
    }

    @Override
    public void onDcim() {
        activity.pickImages(type);
    }
}
