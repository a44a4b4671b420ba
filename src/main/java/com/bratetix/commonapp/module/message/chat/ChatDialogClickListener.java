/*
 * Confirm callback for a group tip dialog: it runs the default confirm handling, then asks the
 * chat fragment to load its history.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.widget.dialog.GroupTipDialog;

class ChatDialogClickListener extends GroupTipDialog.GroupTipCallback {

    final ChatFragment fragment;

    ChatDialogClickListener(ChatFragment parent){
        this.fragment = parent;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        this.fragment.loadHistoryAsync();
    }
}
