package com.bratetix.commonapp.module.qrcode;

import android.graphics.Bitmap;

/**
 * Event shared by the two loaders of MyQRCodeActivity: bitmap is the screen background, qrBitmap
 * the QR image; either is null until its loader has run.
 */
public class CodeBitmapData {

    public Bitmap bitmap;
    public Bitmap qrBitmap;
}
