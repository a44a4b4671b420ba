/*
 * Makes the share button visible on the UI thread after onShareInfoWithPic has stored the share
 * URL, title, description and picture.
 */
package com.bratetix.commonapp.module.yushang.activity;

import android.view.View;

class ShowShareTaskC implements Runnable {
    final YXTH5Activity activity;

    ShowShareTaskC(YXTH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.shareButton.setVisibility(View.VISIBLE);
    }
}
