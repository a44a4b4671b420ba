/*
 * Wraps the activity's camera permission request so that onJsAction can post it to the UI thread.
 */
package com.bratetix.commonapp.module.yushang.activity;

class RequestCameraTask implements Runnable {
    final YXTH5Activity activity;

    RequestCameraTask(YXTH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestCameraPermission();
    }
}
