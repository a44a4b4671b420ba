package com.bratetix.commonapp.module.login.protect;

import android.graphics.Bitmap;

/**
 * The decoded background of the protect screen, posted to the main thread through EventBus.
 */
class BitmapData {
    Bitmap bitmap;
}
