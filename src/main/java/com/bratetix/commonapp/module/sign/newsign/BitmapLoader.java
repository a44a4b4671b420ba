package com.bratetix.commonapp.module.sign.newsign;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Decodes the background once per BitmapData and posts it; a bitmap still live is reused rather
 * than decoded again.
 */
class BitmapLoader implements Runnable {
    final SignActivity activity;

    BitmapLoader(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Writes the activity's field from a worker thread; the main thread only reads it in
        // onDestroy.
        if (activity.bitmapData == null) {
            activity.bitmapData = new BitmapData();
        }
        if (activity.bitmapData.bitmap == null || activity.bitmapData.bitmap.isRecycled()) {
            activity.bitmapData.bitmap = BitmapUtil.resToBitmapHD(activity.getResources(), R.drawable.signlgbg);
        }
        EventBus.getDefault().post(activity.bitmapData);
    }
}
