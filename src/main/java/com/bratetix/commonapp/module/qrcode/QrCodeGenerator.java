/*
 * A background task for MyQRCodeActivity that encodes getShareUrl as UTF-8 into a QR bitmap,
 * stores it in the shared CodeBitmapData and posts that object on EventBus for onBitmapLoad to
 * draw.
 */
package com.bratetix.commonapp.module.qrcode;

import android.graphics.Bitmap;

import java.nio.charset.StandardCharsets;

import lib.zxing.QRCodeEncoder;

import org.greenrobot.eventbus.EventBus;

class QrCodeGenerator implements Runnable {
    final MyQRCodeActivity activity;

    QrCodeGenerator(MyQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.codeBitmapData == null) {
            this.activity.codeBitmapData = new CodeBitmapData();
        }
        Bitmap bitmap = QRCodeEncoder.encode(this.activity.getShareUrl(), 500, StandardCharsets.UTF_8);
        this.activity.codeBitmapData.qrBitmap = bitmap;
        EventBus.getDefault().post(this.activity.codeBitmapData);
    }
}
