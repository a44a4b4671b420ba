/*
 * Shows the WebActivity share button; onShareUrl posts it through runOnUi after storing a
 * non-empty share URL.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.view.View;

class ShareUrlRunnable implements Runnable {

    final WebActivity activity;

    ShareUrlRunnable(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.shareButton.setVisibility(View.VISIBLE);
    }
}
