/*
 * Starts TagLiveWithActvity from the given activity and reuses the caller's intent, so its extras
 * are passed along.
 */
package com.bratetix.commonapp.router;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.taglive.TagLiveWithActvity;

public class TagLiveRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // setClass replaces any component the caller set, so this intent always targets
        // TagLiveWithActvity.
        intent.setClass(activity, TagLiveWithActvity.class);
        activity.startActivity(intent);
    }
}
