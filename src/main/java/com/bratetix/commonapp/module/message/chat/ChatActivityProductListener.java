package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;

/**
 * When the peer's product list comes up over the chat, the soft keyboard is put away.
 */
class ChatActivityProductListener extends RoomProductListView.ProductListListener {
    final ChatActivity activity;

    ChatActivityProductListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        super.onShow();
        activity.hideSoftInput(activity.getWindow().getDecorView());
    }
}
