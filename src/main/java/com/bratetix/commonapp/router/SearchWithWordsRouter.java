/*
 * Starts SearchWithWordsActivity from the given activity and reuses the caller's intent, so its
 * extras reach the search screen.
 */
package com.bratetix.commonapp.router;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.search.activity.SearchWithWordsActivity;

public class SearchWithWordsRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced by an empty one, so the screen opens with no extras.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, SearchWithWordsActivity.class);
        activity.startActivity(intent);
    }
}
