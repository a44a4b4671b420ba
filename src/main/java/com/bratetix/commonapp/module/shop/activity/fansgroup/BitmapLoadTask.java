/*
 * Runs on the activity's thread pool to supply JoinFGHalfActivity's backdrop: it reuses the
 * activity's BitmapData and its bitmap while still valid, decodes the joinfgbg drawable otherwise,
 * and posts the holder on EventBus for the activity's main-thread onLoadBitmap handler.
 */
package com.bratetix.commonapp.module.shop.activity.fansgroup;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

class BitmapLoadTask implements Runnable {

    final JoinFGHalfActivity activity;

    BitmapLoadTask(JoinFGHalfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BitmapData bitmapData = activity.bitmapData;
        if (bitmapData == null) {
            bitmapData = new BitmapData();
            activity.bitmapData = bitmapData;
        }
        Bitmap bitmap = bitmapData.bitmap;
        // A recycled bitmap, such as one left by the activity's recycleBitmaps, is decoded again
        // rather than reused.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapUtil.resToBitmapHD(activity.getResources(), R.drawable.joinfgbg);
            bitmapData.bitmap = bitmap;
        }

        EventBus.getDefault().post(bitmapData);
    }
}
