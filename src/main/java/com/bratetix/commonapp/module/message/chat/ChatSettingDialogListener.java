/*
 * Confirming the tip dialog runs the settings activity's clearChatHistory after the base confirm
 * handling.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.widget.dialog.IconTipDialog.OnConfirmListener;

class ChatSettingDialogListener extends OnConfirmListener {
    final ChatSettingActivity activity;

    ChatSettingDialogListener(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        activity.clearChatHistory();
    }
}
