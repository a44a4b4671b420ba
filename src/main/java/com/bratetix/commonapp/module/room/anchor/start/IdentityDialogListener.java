/*
 * Reacts to the identity dialog opened by BaseStartShowActivity: confirming routes to the
 * IDENTITYACTIVITY screen, and dismissing finishes the start screen that showed the dialog.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import com.bratetix.commonapp.module.room.dialog.VerifyDialog;
import com.bratetix.commonapp.router2.ActivityRouter;

class IdentityDialogListener extends VerifyDialog.Listener {
    final BaseStartShowActivity activity;

    IdentityDialogListener(BaseStartShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        ActivityRouter.getActivity("IDENTITYACTIVITY").launch(this.activity, null);
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        this.activity.finish();
    }
}
