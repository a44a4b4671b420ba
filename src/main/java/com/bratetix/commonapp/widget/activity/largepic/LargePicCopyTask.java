/*
 * Copies a local picture file to a target path when run (the activity starts it on a new Thread)
 * and toasts the target path only if the copy reports success; on failure it shows nothing.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import lib.util.FileUtil;

class LargePicCopyTask implements Runnable {
    final LargePicActivity activity;
    final String sourcePath;
    final String targetPath;

    LargePicCopyTask(LargePicActivity activity, String sourcePath, String targetPath) {
        this.activity = activity;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
    }

    @Override
    public void run() {

        if (FileUtil.copyFileResult(sourcePath, targetPath)) {
            activity.showToastShort(targetPath);
        }
    }
}
