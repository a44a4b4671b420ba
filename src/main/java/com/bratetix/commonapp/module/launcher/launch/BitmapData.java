package com.bratetix.commonapp.module.launcher.launch;

import android.graphics.Bitmap;

/**
 * Holds the decoded launch/login background, shared through EventBus.
 */
public class BitmapData {
    public Bitmap bitmap;
}
