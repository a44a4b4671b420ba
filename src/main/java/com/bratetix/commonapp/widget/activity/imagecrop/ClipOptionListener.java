/*
 * Dialog callback that maps the picked option to an action on the clip activity. The string
 * "rotate" rotates, "1" sets square, "2" portrait and "3" landscape. Any other string does nothing
 * after the base call.
 */
package com.bratetix.commonapp.widget.activity.imagecrop;

import com.bratetix.commonapp.widget.dialog.CropScaleDialog;

class ClipOptionListener extends CropScaleDialog.CropScaleCallback {
    final ClipImageActivity activity;

    ClipOptionListener(ClipImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatioPicked(String ratioStr) {
        super.onRatioPicked(ratioStr);
        switch (ratioStr) {
            case "rotate":
                activity.rotateImage();
                break;
            case "2":
                activity.setPortraitRatio();
                break;
            case "1":
                activity.setSquareRatio();
                break;
            case "3":
                activity.setLandscapeRatio();
                break;
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Dismissing the dialog always makes the crop controls visible again.
        activity.showCropLayout();
    }
}
