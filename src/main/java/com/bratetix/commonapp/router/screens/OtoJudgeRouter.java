/*
 * Starts OtoJudgeActivity from the given activity and reuses the caller's intent, so its extras
 * pass through.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.oto.judge.OtoJudgeActivity;

public class OtoJudgeRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent becomes an empty one, so the screen then opens with no extras.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, OtoJudgeActivity.class);
        activity.startActivity(intent);
    }
}
