package com.bratetix.commonapp.router;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.personalfunc.friend.FriendListBannerActivity;

/**
 * Starts FriendListBannerActivity; the caller's FRIENDINDEX, USERID and NICKNAME extras travel on the intent.
 */
public class FriendListRouterRoot implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, FriendListBannerActivity.class);
        activity.startActivity(intent);
    }
}
