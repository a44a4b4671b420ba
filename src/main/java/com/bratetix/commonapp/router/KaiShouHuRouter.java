package com.bratetix.commonapp.router;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.module.shop.activity.shouhu.KaiShouHuHalfActivity;
import com.bratetix.commonapp.router.base.BaseActivity2;

/**
 * Registered under the guard (shouhu) key: opens the guard purchase of the anchor ROOMNUMBER names.
 */
public class KaiShouHuRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        Intent target = intent != null ? intent : new Intent();
        target.setClass(activity, KaiShouHuHalfActivity.class);
        activity.startActivity(target);
    }
}
