package com.bratetix.commonapp.module.shop.activity.fansgroup;

import android.graphics.Bitmap;

/**
 * Event carrying the decoded picture of the viewer's fans group status.
 */
public class FGStatusBitMap {
    public Bitmap bitmap;
}
