/*
 * Starts PlusFunctionActivity, the same target as PlusFunctionRouter, and reuses the caller's
 * intent so its extras pass through.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.room.PlusFunctionActivity;

public class PlusFunctionRoomRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent becomes an empty one, so the screen opens with no extras.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, PlusFunctionActivity.class);
        activity.startActivity(intent);
    }
}
