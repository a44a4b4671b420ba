/*
 * Listener for a verify dialog shown on HomeActivity. Confirming opens the identity screen through
 * the string-keyed router with no extras; dismissing only runs the base handling.
 */
package com.bratetix.commonapp.module.home;

import com.bratetix.commonapp.module.room.dialog.VerifyDialog;
import com.bratetix.commonapp.router2.ActivityRouter;

class HomeIdentityCallback extends VerifyDialog.Listener {
    final HomeActivity activity;

    HomeIdentityCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        ActivityRouter.getActivity("IDENTITYACTIVITY").start(this.activity, null);
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
    }
}
