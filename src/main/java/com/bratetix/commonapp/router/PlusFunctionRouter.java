/*
 * Starts PlusFunctionActivity from the given activity and reuses the caller's intent, so its
 * extras reach the screen.
 */
package com.bratetix.commonapp.router;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.room.PlusFunctionActivity;

public class PlusFunctionRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // setClass replaces any component the caller had set, so this intent always opens
        // PlusFunctionActivity.
        intent.setClass(activity, PlusFunctionActivity.class);
        activity.startActivity(intent);
    }
}
