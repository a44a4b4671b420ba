/*
 * Handles the identity-verification dialog for PlusFunctionActivity. Confirming opens the screen
 * registered under "IDENTITYACTIVITY". Dismissing closes the activity only when it was opened to
 * start a show, choose a video or choose a picture.
 */
package com.bratetix.commonapp.module.room;

import com.bratetix.commonapp.module.room.dialog.VerifyDialog;
import com.bratetix.commonapp.router2.ActivityRouter;

class IdentityNavigationListener extends VerifyDialog.Listener {
    final PlusFunctionActivity activity;

    IdentityNavigationListener(PlusFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        ActivityRouter.getActivity("IDENTITYACTIVITY").startActivity(activity, null);
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // If none of the three flags is set, the activity stays open after the dialog closes.
        if (activity.startShowNow) {
            activity.finish();
        } else if (activity.chooseVideoNow) {
            activity.finish();
        } else if (activity.choosePicNow) {
            activity.finish();
        }
    }
}
