/*
 * Calls deletePic on the activity once the delete confirmation dialog is confirmed.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

class PicActionListener extends DeleteConfirmDialog.DeleteConfirmListener {
    final PublishPicActivity activity;

    PicActionListener(PublishPicActivity publishPicActivity) {
        this.activity = publishPicActivity;
    }

    @Override
    public void onConfirm() {
        this.activity.deletePic();
    }
}
