/*
 * Builds a cover image for the video picked in ApplyIntoGroupActivity, posts it on the default
 * EventBus, then stores it as a JPEG under the temp storage directory. It reads and writes the
 * activity's bitmapData and videoCoverPath fields directly, so the activity sees the new cover
 * path once run returns.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.graphics.Bitmap;

import com.bratetix.commonapp.module.dynamic.activity.publish.BitmapData;
import com.bratetix.commonbase.config.StoragePaths;

import java.io.FileNotFoundException;

import lib.util.BitmapUtil;
import lib.util.DateUtil;
import lib.util.FileUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 去获取封面
 */
class ApplyBitmapSaveTask implements Runnable {

    private final ApplyIntoGroupActivity activity;

    ApplyBitmapSaveTask(ApplyIntoGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The activity's BitmapData is reused once created, so repeated runs post the same
        // instance with a new bitmap.
        if (activity.bitmapData == null) {
            activity.bitmapData = new BitmapData();
        }

        activity.videoCoverPath = "";

        Bitmap bitmap;
        if (!StringUtil.isEmptyOrNull(activity.videoCoverPath)) {
            bitmap = BitmapUtil.getBitmap(activity.videoCoverPath);
        } else {
            // The frame is taken from the picked video's path through the activity's own helper.
            bitmap = activity.getVideoFrame(activity.pickedVideoPath);
        }

        activity.bitmapData.bitmap = bitmap;
        EventBus.getDefault().post(activity.bitmapData);//发布封面图片

        // The file name is the current time in milliseconds plus .jpg, and the path is stored on
        // the activity before the write is attempted.
        activity.videoCoverPath = StoragePaths.tempDir + DateUtil.getCurrentMS() + ".jpg";
        FileUtil.checkFileExists(StoragePaths.tempDir);

        try {
            BitmapUtil.storeImage(bitmap, activity.videoCoverPath);
        } catch (FileNotFoundException e) {
        }
    }
}
