/*
 * A background task for MyQRCodeActivity that decodes the myqr_bg drawable into the activity's
 * shared CodeBitmapData and posts that object on EventBus for onBitmapLoad to draw.
 */
package com.bratetix.commonapp.module.qrcode;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

class QrBackgroundLoader implements Runnable {
    final MyQRCodeActivity activity;

    QrBackgroundLoader(MyQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.codeBitmapData == null) {
            this.activity.codeBitmapData = new CodeBitmapData();
        }
        Bitmap bitmap = BitmapUtil.resToBitmapHD(activity.getResources(), R.drawable.myqr_bg);
        this.activity.codeBitmapData.bitmap = bitmap;
        EventBus.getDefault().post(this.activity.codeBitmapData);
    }
}
