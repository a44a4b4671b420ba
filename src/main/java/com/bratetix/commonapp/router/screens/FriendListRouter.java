/*
 * Starts FriendListActivity from the given activity and reuses the caller's intent, so its extras
 * pass through to the list.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.user.friend.FriendListActivity;

public class FriendListRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent becomes an empty one, so startActivity never receives null.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, FriendListActivity.class);
        activity.startActivity(intent);
    }
}
