package com.bratetix.smack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonbase.config.CacheKeys;

/**
 * Opened by a chat notification. The chat module knows no screen of the app, so it hands the
 * notification's XmppEvent (a room, a chat, or just the app) on to the app's launcher and closes.
 */
public class XmppPreActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launch.putExtra(CacheKeys.xmppevent, getIntent().getSerializableExtra(CacheKeys.xmppevent));
            startActivity(launch);
        }
        finish();
    }
}
