/*
 * Download listener for a saved picture: on success it keeps the base behavior, shows a
 * confirmation toast, and then asks the activity to media-scan the written file.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import com.bratetix.commonapp.R;

import lib.okhttp.simple.DownloadListener;

class LargePicDownloadCallback extends DownloadListener {
    final LargePicActivity activity;

    LargePicDownloadCallback(LargePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String path) {
        super.onSuccess(path);
        activity.showToastShort(activity.getString(R.string.dynamic_video_tip_2));
        activity.scanFile(path);
    }
}
