/*
 * Pairs a Bitmap with an int field named hashCode in one Serializable object.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import android.graphics.Bitmap;

import java.io.Serializable;

public class BitmapData implements Serializable {
    public Bitmap bitmap;
    public int hashCode;
}
