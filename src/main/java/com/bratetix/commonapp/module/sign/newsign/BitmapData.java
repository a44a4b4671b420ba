package com.bratetix.commonapp.module.sign.newsign;

import android.graphics.Bitmap;

/**
 * Event carrying the decoded background of SignActivity.
 */
public class BitmapData {
    public Bitmap bitmap;
}
