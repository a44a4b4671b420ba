/*
 * Runnable that StarMatchActivity submits to its executor to prepare the background. It creates
 * the shared StarBitmapData if it is missing, decodes the drawable when no usable bitmap exists,
 * and then posts the holder in every case.
 */
package com.bratetix.commonapp.module.search.activity.star;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.search.activity.StarBitmapData;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

class StarMatchBitmapTask implements Runnable {
    final StarMatchActivity activity;

    StarMatchBitmapTask(StarMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StarBitmapData bitmapData = activity.bitmapData;
        if (bitmapData == null) {
            bitmapData = new StarBitmapData();
            activity.bitmapData = bitmapData;
        }
        Bitmap bitmap = bitmapData.bitmap;
        // A bitmap that is still usable is reused, so only the first run, or a run after
        // recycling, decodes the image.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.xingzuo_starmatchbg);
            bitmapData.bitmap = bitmap;
        }
        EventBus.getDefault().post(bitmapData);
    }
}
