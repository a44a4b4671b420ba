/*
 * Decodes the finish screen's background on a worker thread and delivers it through EventBus. The
 * bitmap lives in the activity's shared bitmapData holder. A live bitmap is reused instead of
 * being decoded again, and the holder is posted for FinishShowActivity.onLoadBitmap to show.
 */
package com.bratetix.commonapp.module.room.anchor.finish;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

class BitmapLoaderTask implements Runnable {
    final FinishShowActivity activity;

    BitmapLoaderTask(FinishShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BitmapData data = this.activity.bitmapData;
        if (data == null) {
            data = new BitmapData();
            this.activity.bitmapData = data;
        }
        if (data.bitmap == null || data.bitmap.isRecycled()) {
            Bitmap bitmap = BitmapUtil.resToBitmapHD(this.activity.getResources(), R.drawable.playfinishbg);
            // Decoding can end after the screen has started closing; the new bitmap is then
            // recycled here and nothing is stored or posted.
            if (this.activity.isFinishing()) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                return;
            }
            data.bitmap = bitmap;
        }
        EventBus.getDefault().post(data);
    }
}
