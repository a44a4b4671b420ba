/*
 * Makes sure the login activity has a drawable background bitmap, then posts it on EventBus. It
 * writes into the activity's own bitmapData field, so subscribers get the same object the activity
 * holds.
 */
package com.bratetix.commonapp.module.login.login;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.launcher.launch.BitmapData;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

class LoginBgLoader implements Runnable {
    final LoginActivity activity;

    LoginBgLoader(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BitmapData bitmapData = activity.bitmapData;
        if (bitmapData == null) {
            bitmapData = new BitmapData();
            activity.bitmapData = bitmapData;
        }
        Bitmap bgBitmap = bitmapData.bitmap;
        // A recycled bitmap can no longer be drawn, so it is decoded from the resource again, the
        // same as a missing one.
        if (bgBitmap == null || bgBitmap.isRecycled()) {
            bgBitmap = BitmapUtil.resToBitmapHD(activity.getResources(), R.drawable.login_bg);
            bitmapData.bitmap = bgBitmap;
        }
        EventBus.getDefault().post(bitmapData);
    }
}
