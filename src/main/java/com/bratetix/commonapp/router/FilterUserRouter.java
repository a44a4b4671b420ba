/*
 * Route that opens AmiSearchUserActivity from the calling activity, passing along the caller's
 * intent and its extras.
 */
package com.bratetix.commonapp.router;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.search.activity.AmiSearchUserActivity;

/**
 * Starts the user search filter screen, AmiSearchUserActivity, keeping the caller's extras.
 */
public class FilterUserRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent becomes a fresh empty one before the target class is set.
        if (intent == null) {
            intent = new Intent();
        }
        // setClass overrides any component the caller set, so this route always opens
        // AmiSearchUserActivity.
        intent.setClass(activity, AmiSearchUserActivity.class);
        activity.startActivity(intent);
    }
}
