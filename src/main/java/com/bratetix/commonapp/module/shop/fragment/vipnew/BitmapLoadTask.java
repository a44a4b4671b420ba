/*
 * Runs on VipNewFragment's executor and decodes the two background drawables into the fragment's
 * shared BitmapData, reusing any bitmap that is not yet recycled. The data is posted through
 * EventBus after each bitmap is ready, so onLoadBitmap on the main thread can show each one as
 * soon as it exists. Before each post the fragment's matching loaded flag is reset, so the image
 * is applied again.
 */
package com.bratetix.commonapp.module.shop.fragment.vipnew;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

class BitmapLoadTask implements Runnable {
    final VipNewFragment vipNewFragment;

    BitmapLoadTask(VipNewFragment vipNewFragment) {
        this.vipNewFragment = vipNewFragment;
    }

    @Override
    public void run() {
        // Read once: onDestroy may clear the field while this runs.
        BitmapData bitmapData = vipNewFragment.bitmapData;
        if (bitmapData == null) {
            bitmapData = new BitmapData();
            vipNewFragment.bitmapData = bitmapData;
        }
        // onLoadBitmap ignores every type except TYPE_GUIZU.
        bitmapData.type = BitmapData.TYPE_GUIZU;
        Bitmap fullBgBitmap = bitmapData.fullBgBitmap;
        vipNewFragment.fullBgLoaded = false;
        if (fullBgBitmap == null || fullBgBitmap.isRecycled()) {
            fullBgBitmap = BitmapUtil.resToBitmapHD(vipNewFragment.getResources(), R.drawable.shop_guizu_bg);
            bitmapData.fullBgBitmap = fullBgBitmap;
        }
        // The first post carries only fullBgBitmap if bitmap is still missing; onLoadBitmap skips
        // images that are null.
        EventBus.getDefault().post(bitmapData);
        Bitmap bitmap = bitmapData.bitmap;
        vipNewFragment.bgLoaded = false;
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapUtil.resToBitmapHD(vipNewFragment.getResources(), R.drawable.guizu_bg);
            bitmapData.bitmap = bitmap;
        }
        // The same object is posted a second time, now with bitmap set.
        EventBus.getDefault().post(bitmapData);
    }
}
