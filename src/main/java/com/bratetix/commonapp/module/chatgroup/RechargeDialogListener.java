/*
 * Confirm handler for a dialog on the group home page: after the base onConfirm, it opens the
 * screen routed as "BALANCEACTIVITY" with no extras.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.dialog.IconTipDialog.OnConfirmListener;

class RechargeDialogListener extends OnConfirmListener {
    final ChatGroupHomePageActivity activity;

    RechargeDialogListener(ChatGroupHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        ActivityRouter.getActivity("BALANCEACTIVITY").open(activity, null);
    }
}
