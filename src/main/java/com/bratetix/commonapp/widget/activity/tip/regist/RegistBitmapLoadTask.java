package com.bratetix.commonapp.widget.activity.tip.regist;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Decodes the R.drawable.regist_give_bg background on a worker thread for RegistGiveTipActivity
 * and posts the filled BitmapData on EventBus for the activity's main-thread onLoadBitmap.
 */
class RegistBitmapLoadTask implements Runnable {


    private final RegistGiveTipActivity activity;

    RegistBitmapLoadTask(RegistGiveTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BitmapData bitmapData = activity.bitmapData;
        if (bitmapData == null) {
            bitmapData = new BitmapData();
            activity.bitmapData = bitmapData;
        }
        // A bitmap that is already held and not recycled is reused, so only a missing or recycled
        // bitmap costs a new decode.
        if (bitmapData.bitmap == null || bitmapData.bitmap.isRecycled()) {
            Bitmap bitmap = BitmapUtil.resToBitmapHD(activity.getResources(), R.drawable.regist_give_bg);
            bitmapData.bitmap = bitmap;
        }
        EventBus.getDefault().post(bitmapData);
    }

}
