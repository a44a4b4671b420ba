/*
 * Adapts the forward dialog's callbacks to the chat adapter: copy calls copyText and forward calls
 * forwardMessage, with no other logic.
 */
package com.bratetix.commonapp.module.message.chat.adapter;

import com.bratetix.commonapp.module.message.plus.ChatForwardDialog;

class PopupListener extends ChatForwardDialog.ForwardDialogListener {
    final ChatAdapter adapter;

    PopupListener(ChatAdapter chatAdapter) {
        this.adapter = chatAdapter;
    }

    @Override
    public void onCopy() {
        adapter.copyText();
    }

    @Override
    public void onForward() {
        adapter.forwardMessage();
    }
}
