/*
 * Runs on a worker thread. It decodes the background drawable into the MyGuiZuFragment's shared
 * BitmapData and posts that holder on the EventBus, where onLoadBitmap shows it on the main
 * thread.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.fragment;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.shop.fragment.guizu.BitmapData;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

class LoadBitmapTask implements Runnable {
    final MyGuiZuFragment fragment;

    LoadBitmapTask(MyGuiZuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BitmapData bitmapData = fragment.bitmapData;
        // The holder is created once, stored on the fragment and tagged TYPE_MYGUIZU so that
        // onLoadBitmap accepts it.
        if (bitmapData == null) {
            bitmapData = new BitmapData();
            fragment.bitmapData = bitmapData;
            bitmapData.type = BitmapData.TYPE_MYGUIZU;
        }
        // The drawable is decoded again only when the bitmap is missing or was recycled, as
        // onDestroy does.
        if (bitmapData.bitmap == null || bitmapData.bitmap.isRecycled()) {
            Bitmap bitmap = BitmapUtil.resToBitmapHD(fragment.getResources(), R.drawable.my_daoju_guizu);
            bitmapData.bitmap = bitmap;
        }
        EventBus.getDefault().post(bitmapData);
    }
}
