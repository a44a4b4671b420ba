/*
 * Runs on the activity's thread pool: it grabs a frame from the picked video and posts it, so
 * onLoadBitmap shows it on the main thread. It then saves the frame as a JPEG in the temp folder,
 * and uploadMedia later sends that file as the cover. A failed frame grab still posts a null
 * bitmap, which the handler ignores.
 */
package com.bratetix.commonapp.module.identy.oto;

import android.graphics.Bitmap;

import com.bratetix.commonapp.module.user.skill.mineedit.up.BitmapData;
import com.bratetix.commonbase.config.StoragePaths;

import java.io.FileNotFoundException;

import lib.util.BitmapUtil;
import lib.util.DateUtil;

import org.greenrobot.eventbus.EventBus;

class VideoCoverTask implements Runnable {
    final OtoEditActivity activity;

    VideoCoverTask(OtoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.coverBitmapData == null) {
            activity.coverBitmapData = new BitmapData();
        }
        Bitmap bitmap = activity.extractFrame(activity.selectedVideoPath);
        activity.coverBitmapData.bitmap = bitmap;
        EventBus.getDefault().post(activity.coverBitmapData);
        try {
            // coverPath is assigned before the write, so it stays set even if storing the image
            // fails and the exception is ignored.
            activity.coverPath = StoragePaths.tempDir + DateUtil.getCurrentMS() + ".jpg";
            BitmapUtil.storeImage(bitmap, activity.coverPath);
        } catch (FileNotFoundException e) {
        }
    }
}
