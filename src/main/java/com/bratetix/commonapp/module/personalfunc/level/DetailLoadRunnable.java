/*
 * Loads the level detail image off the main thread and posts the activity's shared BitmapData
 * through EventBus for onLoadBitmap. It creates that holder if it is missing and decodes only when
 * no usable detail bitmap is cached.
 */
package com.bratetix.commonapp.module.personalfunc.level;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 等级详情图加载任务
 */

class DetailLoadRunnable implements Runnable {
    final MyLevelActivity activity;

    DetailLoadRunnable(MyLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BitmapData bitmapData = activity.bitmapData;
        if (bitmapData == null) {
            bitmapData = new BitmapData();
            activity.bitmapData = bitmapData;
        }

        // 检查缓存，避免重复加载
        Bitmap existingDetail = bitmapData.leveldetailBM;
        // A recycled bitmap cannot be drawn, so it is decoded again rather than reused.
        if (existingDetail == null || existingDetail.isRecycled()) {
            Bitmap detailBitmap = BitmapUtil.resToBitmapHD(
                    activity.getResources(),
                    R.drawable.level_detail
            );
            bitmapData.leveldetailBM = detailBitmap;
        }
        // Posts the shared holder, which may also carry the badge bitmap if BadgeLoadRunnable has
        // run.
        EventBus.getDefault().post(bitmapData);
    }
}
