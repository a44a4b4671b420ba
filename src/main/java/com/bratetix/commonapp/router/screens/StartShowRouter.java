package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;

/**
 * Starts one of the start-show screens (video, voice or game), creating an empty intent when the caller
 * passes null.
 */
public class StartShowRouter implements BaseActivity2 {
    private final Class<? extends Activity> screen;

    public StartShowRouter(Class<? extends Activity> screen) {
        this.screen = screen;
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, screen);
        activity.startActivity(intent);
    }
}
