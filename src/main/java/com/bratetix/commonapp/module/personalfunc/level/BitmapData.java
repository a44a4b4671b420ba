package com.bratetix.commonapp.module.personalfunc.level;

import android.graphics.Bitmap;

/**
 * The pictures of the level screen: the badge (bitmap) and the level detail (leveldetailBM).
 */
public class BitmapData {
    public Bitmap bitmap;
    public Bitmap leveldetailBM;
}
