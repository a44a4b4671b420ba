/*
 * Starts NewLiveActvity from the given activity and reuses the caller's intent, so its extras
 * travel along.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.taglive.NewLiveActvity;

public class NewLiveRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced by an empty one, so startActivity still receives a valid
        // intent.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, NewLiveActvity.class);
        activity.startActivity(intent);
    }
}
