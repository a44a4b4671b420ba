/*
 * Starts MyZuoJiaActivity from the given activity and reuses the caller's intent, so its extras
 * reach the screen.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.MyZuoJiaActivity;

public class MyZuoJiaRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // setClass replaces any component already set, so this intent always targets
        // MyZuoJiaActivity.
        intent.setClass(activity, MyZuoJiaActivity.class);
        activity.startActivity(intent);
    }
}
