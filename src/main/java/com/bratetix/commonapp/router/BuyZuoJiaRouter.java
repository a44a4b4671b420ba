/*
 * Route that opens BuyZuoJiaActivity from the calling activity, reusing the caller's intent so
 * that its extras arrive with it.
 */
package com.bratetix.commonapp.router;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.shop.fragment.zuojia.buy.BuyZuoJiaActivity;

/**
 * Starts BuyZuoJiaActivity, keeping any extras already placed on the caller's intent.
 */
public class BuyZuoJiaRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent gets replaced by an empty one, so setClass always has a target.
        if (intent == null) {
            intent = new Intent();
        }
        // setClass replaces any component already on the intent; extras stay.
        intent.setClass(activity, BuyZuoJiaActivity.class);
        activity.startActivity(intent);
    }
}
