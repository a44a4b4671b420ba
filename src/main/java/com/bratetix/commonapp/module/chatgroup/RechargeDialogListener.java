package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonapp.router.util.RouterUtil;
import com.bratetix.commonapp.widget.dialog.OnConfirmListener;

/**
 * Confirm action for the low-balance dialog of the group home page; it opens the balance screen
 * through the router.
 */
class RechargeDialogListener extends OnConfirmListener {
    final ChatGroupHomePageActivity activity;

    RechargeDialogListener(ChatGroupHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        RouterUtil.getRouter("BALANCEACTIVITY").open(activity, null);
    }
}
