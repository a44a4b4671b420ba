/*
 * Listener for the crop view that closes the progress dialog on every load or crop outcome. On a
 * successful crop it hands the new file path and ratio back, then finishes the activity.
 */
package com.bratetix.commonapp.widget.activity.imagecrop;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.module.dynamic.activity.event.VideoCoverClipEvent;

import org.greenrobot.eventbus.EventBus;

import lib.glide.costumcrop.CropImageView;

class CropCallback extends CropImageView.CropListener {
    final ImageCropActivity activity;

    CropCallback(ImageCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadError(Exception e) {
        // Errors only dismiss the progress dialog; the activity stays open.
        activity.dismissProgress();
    }

    @Override
    public void onCropError(Exception e) {
        activity.dismissProgress();
    }

    @Override
    public void onLoadSuccess() {
        activity.dismissProgress();
    }

    @Override
    public void onCropSuccess(String newFilePath) {
        activity.dismissProgress();
        // In video-publish mode the path and ratio go out as an EventBus event, not as an activity
        // result.
        if (activity.getIntent().getBooleanExtra("PUBLISHVIDEOMODE", false)) {
            VideoCoverClipEvent videoCoverClipEvent = new VideoCoverClipEvent();
            videoCoverClipEvent.path = newFilePath;
            videoCoverClipEvent.scale = activity.ratioType;
            EventBus.getDefault().post(videoCoverClipEvent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("PICPATH", newFilePath);
            intent.putExtra("crop_scale", activity.ratioType);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        // The activity finishes in both branches.
        activity.finish();
    }
}
