/*
 * Handles the two choices of the video chooser for the verification screen: a local video goes
 * through the activity's pickVideo, and recording opens the record screen tagged with from = lanV.
 */
package com.bratetix.commonapp.module.personalfunc.lanv;

import android.content.Intent;

import com.bratetix.commonapp.module.personal.upload.VideoUploadDialog;
import com.bratetix.commonapp.module.record.RecordVideoPreActivity;

//----------------------------- 视频选择监听器 -----------------------------

class LanVPickListener extends VideoUploadDialog.SelectListener {
    final LanVAuthActivity activity;

    LanVPickListener(LanVAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocalVideo() {
        super.onLocalVideo();
        // Opens the picker with request code 17, whose result arrives in the activity's
        // onActivityResult.
        activity.pickVideo();
    }

    @Override
    public void onRecordVideo() {
        super.onRecordVideo();
        Intent intent = new Intent();
        intent.putExtra("from", "lanV");
        RecordVideoPreActivity.start(activity, intent);
    }
}
