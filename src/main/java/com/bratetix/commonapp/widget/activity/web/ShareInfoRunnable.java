/*
 * Shows the WebActivity share button; onShareInfo posts it through runOnUi after storing the share
 * fields.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.view.View;

class ShareInfoRunnable implements Runnable {

    final WebActivity activity;

    ShareInfoRunnable(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.shareButton.setVisibility(View.VISIBLE);

    }
}
