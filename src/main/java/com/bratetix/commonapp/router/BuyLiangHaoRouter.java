package com.bratetix.commonapp.router;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;

/**
 * Registered under the buy-lianghao key, but no such screen exists, so navigating through it starts
 * no activity.
 */
public class BuyLiangHaoRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        // Opens no screen; only an intent is created when none was given.
        Intent target = intent != null ? intent : new Intent();
    }
}
