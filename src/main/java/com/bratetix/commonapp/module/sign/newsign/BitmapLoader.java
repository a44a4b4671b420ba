/*
 * Decodes the sign page background on an executor thread and hands it to the activity through
 * EventBus. It reuses the activity's BitmapData holder, so a bitmap that is still valid and not
 * recycled is posted again instead of being decoded twice.
 */
package com.bratetix.commonapp.module.sign.newsign;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

class BitmapLoader implements Runnable {
    final SignActivity activity;

    BitmapLoader(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BitmapData bitmapData = activity.bitmapData;
        if (bitmapData == null) {
            bitmapData = new BitmapData();
            activity.bitmapData = bitmapData;
        }
        if (bitmapData.bitmap == null || bitmapData.bitmap.isRecycled()) {
            bitmapData.bitmap = BitmapUtil.resToBitmapHD(activity.getResources(), R.drawable.signlgbg);
        }
        EventBus.getDefault().post(bitmapData);
    }
}
