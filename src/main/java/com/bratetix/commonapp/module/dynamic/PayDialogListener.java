/*
 * Reacts to the pay choice of a PayDialog by starting the screen routed under "BALANCEACTIVITY"
 * from the activity given at construction, with null as the extra data.
 */
package com.bratetix.commonapp.module.dynamic;

import android.app.Activity;

import com.bratetix.commonapp.module.dynamic.shoufei.PayDialog;
import com.bratetix.commonapp.router2.ActivityRouter;

/**
 * Going on from the low-balance dialog opens the balance screen to charge.
 */
class PayDialogListener extends PayDialog.PayListener {
    final DynamicManager manager;
    final Activity activity;

    PayDialogListener(DynamicManager manager, boolean isFromBuy, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onPay() {
        ActivityRouter.getActivity("BALANCEACTIVITY").start(activity, null);
    }
}
