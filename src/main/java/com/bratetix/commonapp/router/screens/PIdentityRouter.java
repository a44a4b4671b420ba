/*
 * Starts PIdentityActivity from the given activity and reuses the caller's intent, so its extras
 * reach the screen.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.identy.PIdentityActivity;

public class PIdentityRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced by an empty one, so startActivity never receives null.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, PIdentityActivity.class);
        activity.startActivity(intent);
    }
}
