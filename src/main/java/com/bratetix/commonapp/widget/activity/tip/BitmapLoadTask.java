/*
 * Decodes the R.drawable.role_zw_ing image on a worker thread for TipNoCloseActivity and hands it
 * back through EventBus, where the activity's main-thread onLoadBitmap subscriber shows it.
 */
package com.bratetix.commonapp.widget.activity.tip;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

class BitmapLoadTask implements Runnable {


    private final TipNoCloseActivity activity;

    BitmapLoadTask(TipNoCloseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BitmapData bitmapData = activity.bitmapData;
        if (bitmapData == null) {
            bitmapData = new BitmapData();
            activity.bitmapData = bitmapData;
        }
        // A bitmap that is already held and not recycled is reused, so repeated runs post the same
        // object without decoding it again.
        if (bitmapData.bitmap == null || bitmapData.bitmap.isRecycled()) {
            Bitmap bitmap = BitmapUtil.resToBitmapHD(activity.getResources(), R.drawable.role_zw_ing);
            bitmapData.bitmap = bitmap;
        }
        EventBus.getDefault().post(bitmapData);
    }

}
