package com.bratetix.commonapp.module.launcher.launch;

import android.app.Activity;
import android.os.Bundle;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.welcome.WelcomeCache;
import com.bratetix.commonapp.router2.ActivityRouter;

/**
 * The launcher: opens the main screen for a logged-in user, else the welcome pages when the server
 * gave some, else the login screen.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key;
        if (UserCache.getInstance().getCache().validUser()) {
            key = ActivityRouter.MAIN_ACTIVITY;
        } else if (!WelcomeCache.getItems(getApplication()).isEmpty()) {
            key = ActivityRouter.WELCOME_ACTIVITY;
        } else {
            key = ActivityRouter.LOGIN_ACTIVITY;
        }
        ActivityRouter.getActivity(key).navigate(this, null);
        finish();
    }
}
