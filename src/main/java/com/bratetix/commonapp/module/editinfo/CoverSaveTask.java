/*
 * Produces a cover image for EditInfoActivity's video. When the new BitmapData holds no usable
 * bitmap, a frame is taken from activity.videoPath. The data is posted on the EventBus, then the
 * bitmap is written to a new temp JPEG whose path goes into both videoThumbPath and
 * saveParams.video_cover.
 */
package com.bratetix.commonapp.module.editinfo;

import android.graphics.Bitmap;

import com.bratetix.commonapp.module.dynamic.activity.publish.BitmapData;
import com.bratetix.commonbase.config.StoragePaths;

import java.io.FileNotFoundException;

import lib.util.BitmapUtil;
import lib.util.DateUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 封面保存任务
 */
class CoverSaveTask implements Runnable {
    final EditInfoActivity activity;

    CoverSaveTask(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BitmapData data = new BitmapData();
        Bitmap bitmap = data.bitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = activity.getVideoFrame(activity.videoPath);
            data.bitmap = bitmap;
        }
        EventBus.getDefault().post(data);
        // The name is the current millisecond count plus .jpg; the path is recorded before the
        // write, so it is set even when storing fails.
        activity.videoThumbPath = StoragePaths.tempDir + DateUtil.getCurrentMS() + ".jpg";
        activity.saveParams.video_cover = activity.videoThumbPath;
        try {
            BitmapUtil.storeImage(bitmap, activity.videoThumbPath);
        } catch (FileNotFoundException e) {
        }

        // Posted a second time, after the JPEG write has been attempted.
        EventBus.getDefault().post(data);

    }
}
