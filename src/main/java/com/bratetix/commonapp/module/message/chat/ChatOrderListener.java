/*
 * Forwards a tap on the order status view's action button to the chat fragment's order handler.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.module.message.chat.view.ChatOrderStatusView.OrderOpListener;

class ChatOrderListener extends OrderOpListener {
    final ChatFragment fragment;

    ChatOrderListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpClick() {
        super.onOpClick();
        fragment.handleOrderAction();
    }
}
