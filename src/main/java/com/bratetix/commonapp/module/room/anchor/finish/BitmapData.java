/*
 * Package-local holder that carries a single Bitmap reference between classes.
 */
package com.bratetix.commonapp.module.room.anchor.finish;

import android.graphics.Bitmap;

class BitmapData {
    Bitmap bitmap;
}
