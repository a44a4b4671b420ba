/*
 * Runnable that fills the fragment's shared BitmapData with the noble backgrounds and posts it
 * over EventBus. It reuses decoded bitmaps and decodes a drawable only when its slot is null or
 * recycled. The same object is posted twice, so the full background can be used before the banner
 * is decoded.
 */
package com.bratetix.commonapp.module.shop.fragment.guizu;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

class BitmapLoadTask implements Runnable {
    final GuiZuFragment fragment;

    BitmapLoadTask(GuiZuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BitmapData bitmapData = fragment.bitmapData;
        if (bitmapData == null) {
            bitmapData = new BitmapData();
            fragment.bitmapData = bitmapData;
        }
        // Every post from this task is marked TYPE_GUIZU, whatever type the shared object carried
        // before.
        bitmapData.type = BitmapData.TYPE_GUIZU;
        Bitmap fullBgBitmap = bitmapData.fullBgBitmap;
        fragment.fullBgLoaded = false;
        if (fullBgBitmap == null || fullBgBitmap.isRecycled()) {
            fullBgBitmap = BitmapUtil.resToBitmapHD(fragment.getResources(), R.drawable.shop_guizu_bg);
            bitmapData.fullBgBitmap = fullBgBitmap;
        }
        // The first post carries only fullBgBitmap if bitmap is still missing; onLoadBitmap skips
        // images that are null.
        EventBus.getDefault().post(bitmapData);
        Bitmap bitmap = bitmapData.bitmap;
        fragment.bgLoaded = false;
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapUtil.resToBitmapHD(fragment.getResources(), R.drawable.guizu_bg);
            bitmapData.bitmap = bitmap;
        }
        EventBus.getDefault().post(bitmapData);
    }
}
