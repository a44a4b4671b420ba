/*
 * Once deletion is confirmed, removes the tapped detail photo (the activity's currentPhoto) from
 * the grid list, redraws the grid and rechecks submit.
 */
package com.bratetix.commonapp.module.yushang.activity.product;

class PhotoDeleteListener extends com.bratetix.commonapp.module.dynamic.activity.publish.DeleteConfirmDialog.DeleteConfirmListener {
    final FaBuActivity activity;


    PhotoDeleteListener(FaBuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.photoList.remove(activity.currentPhoto);
        activity.photoAdapter.notifyDataSetChanged();
        activity.updateSubmitEnabled();
    }
}
