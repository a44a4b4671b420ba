/*
 * Loads the badge image on an executor thread and posts the activity's shared BitmapData to
 * EventBus so onLoadBitmap can display it. If the holder does not exist yet, it is created on the
 * activity first. Decoding is skipped when a usable bitmap is already cached.
 */
package com.bratetix.commonapp.module.personalfunc.level;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 等级标识图加载任务
 */
class BadgeLoadRunnable implements Runnable {

    final MyLevelActivity activity;

    BadgeLoadRunnable(MyLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BitmapData bitmapData = activity.bitmapData;
        // The holder is shared with DetailLoadRunnable, so both images end up on one object that
        // each post carries.
        if (bitmapData == null) {
            bitmapData = new BitmapData();
            activity.bitmapData = bitmapData;
        }

        // 检查缓存，避免重复加载
        Bitmap existingBadge = bitmapData.bitmap;
        if (existingBadge == null || existingBadge.isRecycled()) {
            Bitmap badgeBitmap = BitmapUtil.resToBitmap(
                    activity.getResources(),
                    R.drawable.badge
            );
            bitmapData.bitmap = badgeBitmap;
        }
        // The whole holder is posted, so the handler may also see a detail bitmap that was loaded
        // earlier.
        EventBus.getDefault().post(bitmapData);
    }
}
