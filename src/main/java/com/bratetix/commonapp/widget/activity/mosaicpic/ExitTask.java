/*
 * Closes the mosaic editor with RESULT_CANCELED; the work is posted to the UI thread, so run can
 * be called from any thread.
 */
package com.bratetix.commonapp.widget.activity.mosaicpic;

import android.app.Activity;

/**
 * Leaves the editor without saving.
 */
class ExitTask implements Runnable {
    final EditMosaicPicActivity activity;

    ExitTask(EditMosaicPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        });
    }
}
