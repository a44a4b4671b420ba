/*
 * Starts SearchUserWithHotActivity from the given activity and reuses the caller's intent, so any
 * search extras it carries are passed through.
 */
package com.bratetix.commonapp.router;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.search.activity.SearchUserWithHotActivity;

public class SearchUserWithHotRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // setClass overrides any component already set, so the caller's intent is always aimed at
        // this screen.
        intent.setClass(activity, SearchUserWithHotActivity.class);
        activity.startActivity(intent);
    }
}
