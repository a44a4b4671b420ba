/*
 * When the IconTipDialog is confirmed, runs the base confirm handling first and then opens group
 * creation through the activity's goCreateGroup.
 */
package com.bratetix.commonapp.module.message.activity;

import com.bratetix.commonapp.widget.dialog.IconTipDialog;

class MessageMainActivityDialogListener extends IconTipDialog.OnConfirmListener {
    final MessageMainActivity activity;

    MessageMainActivityDialogListener(MessageMainActivity messageMainActivity) {
        this.activity = messageMainActivity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        this.activity.goCreateGroup();
    }
}
