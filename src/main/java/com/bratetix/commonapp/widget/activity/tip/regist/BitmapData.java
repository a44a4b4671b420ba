/*
 * The same single-Bitmap holder, kept separately for this package.
 */
package com.bratetix.commonapp.widget.activity.tip.regist;

import android.graphics.Bitmap;

class BitmapData {
    Bitmap bitmap;
}
