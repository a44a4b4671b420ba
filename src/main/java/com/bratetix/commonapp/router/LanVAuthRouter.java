/*
 * Route that opens LanVAuthActivity from the calling activity, with the caller's intent.
 */
package com.bratetix.commonapp.router;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.personalfunc.lanv.LanVAuthActivity;

/**
 * Starts LanVAuthActivity, creating an empty intent when the caller passes none.
 */
public class LanVAuthRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        // Without this, a null intent would fail at setClass.
        if (intent == null) {
            intent = new Intent();
        }
        // setClass replaces any component already on the intent, while the extras and flags the
        // caller put stay.
        intent.setClass(activity, LanVAuthActivity.class);
        activity.startActivity(intent);
    }
}
