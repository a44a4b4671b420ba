/*
 * Reuses the activity's PwdBgBitmapData, creating it on first use, and decodes the drawable only
 * when no bitmap is held or the held one was recycled, so repeated runs post the same object
 * without decoding again. The post happens in every case.
 */
package com.bratetix.commonapp.module.room.pwdroom;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Decodes the password page background off the main thread and posts it to the activity.
 */
class LoadBackgroundTask implements Runnable {
    final PasswordEntryActivity activity;

    LoadBackgroundTask(PasswordEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PwdBgBitmapData bitmapData = activity.bitmapData;
        if (bitmapData == null) {
            bitmapData = new PwdBgBitmapData();
            activity.bitmapData = bitmapData;
        }
        if (bitmapData.bitmap == null || bitmapData.bitmap.isRecycled()) {
            Bitmap bitmap = BitmapUtil.resToBitmapHD(activity.getResources(), R.drawable.cover_pre);
            bitmapData.bitmap = bitmap;
        }
        EventBus.getDefault().post(bitmapData);
    }
}
