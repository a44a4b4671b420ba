/*
 * Starts KaiShouHuHalfActivity from the given activity and keeps the caller's intent, so its
 * extras and flags travel along.
 */
package com.bratetix.commonapp.router;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.shop.activity.shouhu.KaiShouHuHalfActivity;

public class KaiShouHuRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent becomes an empty one, so startActivity always receives a usable intent.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, KaiShouHuHalfActivity.class);
        activity.startActivity(intent);
    }
}
