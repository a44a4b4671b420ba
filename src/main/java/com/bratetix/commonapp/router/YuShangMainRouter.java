/*
 * Starts YuShangMainActivity from the given activity and reuses the caller's intent, so its extras
 * pass through.
 */
package com.bratetix.commonapp.router;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.yushang.YuShangMainActivity;

public class YuShangMainRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // setClass overrides any component the caller set, so this intent always opens
        // YuShangMainActivity.
        intent.setClass(activity, YuShangMainActivity.class);
        activity.startActivity(intent);
    }
}
