package com.bratetix.commonapp.module.shop.activity.fansgroup;

import android.graphics.Bitmap;

/**
 * Event carrying the decoded background of the join sheet.
 */
public class BitmapData {
    public Bitmap bitmap;
}
