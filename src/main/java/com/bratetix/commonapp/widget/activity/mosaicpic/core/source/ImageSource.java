/*
 * Common decode call for the editor's image sources; options with inJustDecodeBounds set read only
 * the size, and decode then returns null.
 */
package com.bratetix.commonapp.widget.activity.mosaicpic.core.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片来源，按给定选项解码；只读尺寸时返回 null
 */
public interface ImageSource {
    Bitmap decode(BitmapFactory.Options options);
}
