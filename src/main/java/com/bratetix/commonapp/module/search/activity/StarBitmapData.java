package com.bratetix.commonapp.module.search.activity;

import android.graphics.Bitmap;

/**
 * Event carrying the decoded background of the star match screen.
 */
public class StarBitmapData {
    public Bitmap bitmap;
}
