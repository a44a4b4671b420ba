/*
 * Routes the photo source dialog's choice to the chat fragment: the camera option opens the
 * camera, and the gallery option opens the image picker.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog.OnPhotoTypeListener;

class ChatDialogListener extends OnPhotoTypeListener {
    final ChatFragment fragment;

    ChatDialogListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCamera() {
        fragment.openCamera();
    }

    @Override
    public void onDcim() {
        fragment.openImagePicker();
    }
}
