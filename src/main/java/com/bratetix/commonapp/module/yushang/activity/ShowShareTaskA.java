/*
 * Makes the activity's share button visible; it is posted through runOnUi after onShareUrl has
 * stored a non-empty share URL.
 */
package com.bratetix.commonapp.module.yushang.activity;

import android.view.View;

class ShowShareTaskA implements Runnable {
    final YXTH5Activity activity;

    ShowShareTaskA(YXTH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.shareButton.setVisibility(View.VISIBLE);
    }
}
