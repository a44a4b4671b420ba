/*
 * Carries the two background bitmaps from BitmapLoadTask to VipNewFragment over EventBus, tagged
 * with a type.
 */
package com.bratetix.commonapp.module.shop.fragment.vipnew;

import android.graphics.Bitmap;

import java.io.Serializable;

public class BitmapData implements Serializable {
    public static final int TYPE_GUIZU=0;
    public static final int TYPE_MYGUIZU=1;
    public Bitmap bitmap;
    public Bitmap fullBgBitmap;
    public int type=0;//0：贵族背景   1：我的贵族背景
}
