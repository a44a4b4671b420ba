/*
 * Decodes the mobile_login_bg drawable with BitmapUtil.resToBitmapHD off the main thread and posts
 * it through the activity's bgData. Decoding happens only when bgData holds no usable bitmap;
 * otherwise the existing one is posted again.
 */
package com.bratetix.commonapp.module.login.protect;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

class BgBitmapLoader implements Runnable {

    final AccountProtectActivity activity;

    BgBitmapLoader(AccountProtectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.bgData == null) {
            activity.bgData = new BitmapData();
        }

        if (activity.bgData.bitmap == null || activity.bgData.bitmap.isRecycled()) {
            Bitmap bitmap = BitmapUtil.resToBitmapHD(activity.getResources(), R.drawable.mobile_login_bg);
            activity.bgData.bitmap = bitmap;
        }
        EventBus.getDefault().post(activity.bgData);
    }
}
