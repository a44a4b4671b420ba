package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;

/**
 * Registered for the friend list of module.user screen, but no such screen stands in this build, so
 * navigating through it starts no activity.
 */
public class FriendListRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        // Opens no screen; only an intent is created when none was given.
        Intent target = intent != null ? intent : new Intent();
    }
}
