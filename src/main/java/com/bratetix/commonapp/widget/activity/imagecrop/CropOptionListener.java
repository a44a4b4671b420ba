/*
 * Dialog callback that maps the picked option to an action on the crop activity. The string
 * "rotate" rotates, "1" sets square, "2" portrait and "3" landscape. Any other string does nothing
 * after the base call.
 */
package com.bratetix.commonapp.widget.activity.imagecrop;

import com.bratetix.commonapp.widget.dialog.CropScaleDialog;

class CropOptionListener extends CropScaleDialog.CropScaleCallback {
    final ImageCropActivity activity;

    CropOptionListener(ImageCropActivity activity) {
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
        // Shows again the crop controls that showCropDialog hid before opening the dialog.
        activity.showCropLayout();
    }
}
