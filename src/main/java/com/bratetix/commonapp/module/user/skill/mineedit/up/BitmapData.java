package com.bratetix.commonapp.module.user.skill.mineedit.up;

import android.graphics.Bitmap;

/**
 * The first frame of the chosen video, shown as its cover.
 */
public class BitmapData {
    public Bitmap bitmap;
}
