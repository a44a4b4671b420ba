/*
 * Confirm handler that, after the base onConfirm, asks the group home page to reload its group
 * info.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonapp.widget.dialog.IconTipDialog.OnConfirmListener;

class RefreshDialogListener extends OnConfirmListener {
    final ChatGroupHomePageActivity activity;

    RefreshDialogListener(ChatGroupHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        activity.reloadGroupInfo();
    }
}
