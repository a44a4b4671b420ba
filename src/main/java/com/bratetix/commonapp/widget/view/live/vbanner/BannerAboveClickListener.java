/*
 * Click handler for the carousel: every tap opens the screen registered as LABA_LIST_ACTIVITY
 * through the router, with no intent extras.
 */
package com.bratetix.commonapp.widget.view.live.vbanner;

import android.app.Activity;
import android.view.View;

import com.bratetix.commonapp.router2.ActivityRouter;

/**
 * 点击喇叭轮播打开喇叭列表
 */
class BannerAboveClickListener implements View.OnClickListener {
    final HotLaBaView view;

    BannerAboveClickListener(HotLaBaView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The view's context must be an Activity, or the cast fails.
        ActivityRouter.getActivity(ActivityRouter.LABA_LIST_ACTIVITY).navigate((Activity) view.getContext(), null);
    }
}
