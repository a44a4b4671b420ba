/*
 * Starts UserInfoActivity from the given activity and reuses the caller's intent, so extras such
 * as a user id pass through.
 */
package com.bratetix.commonapp.router;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.user.activity.UserInfoActivity;

public class UserInfoRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent becomes an empty one, so the screen then starts with no extras.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, UserInfoActivity.class);
        activity.startActivity(intent);
    }
}
