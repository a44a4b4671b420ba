package com.bratetix.commonapp.module.launcher.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.welcome.WelcomeCache;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonbase.config.CacheKeys;
import com.bratetix.smack.event.XmppEvent;

import java.io.Serializable;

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
        if (ActivityRouter.MAIN_ACTIVITY.equals(key)) {
            openNotified();
        }
        finish();
    }

    /**
     * A tapped chat notification (XmppPreActivity hands its XmppEvent on) opens its chat, or its room, over the
     * main screen.
     */
    private void openNotified() {
        Serializable extra = getIntent().getSerializableExtra(CacheKeys.xmppevent);
        if (!(extra instanceof XmppEvent)) {
            return;
        }
        XmppEvent event = (XmppEvent) extra;
        Intent intent = new Intent();
        if (event.type == 2) {
            intent.putExtra("USERID", event.userid);
            intent.putExtra("NICKNAME", event.username);
            ActivityRouter.getActivity(ActivityRouter.CHAT_ACTIVITY).navigate(this, intent);
        } else if (event.type == 0) {
            intent.putExtra("ROOMNUMBER", event.roomnumber);
            WatchLiveActivity.launch(this, intent);
        }
    }
}
