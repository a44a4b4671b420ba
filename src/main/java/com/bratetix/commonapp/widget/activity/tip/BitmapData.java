/*
 * Package-private mutable holder for one Bitmap, passed by reference.
 */
package com.bratetix.commonapp.widget.activity.tip;

import android.graphics.Bitmap;

class BitmapData {
    Bitmap bitmap;
}
