/*
 * Forwards the gift id and count picked in the dialog to the adapter's sendGift, together with the
 * author id fixed at construction.
 */
package com.bratetix.commonapp.module.dynamic.adapter;

import com.bratetix.commonapp.widget.dialog.SendGiftDialog;

/**
 * Sends the chosen gift to the post's author.
 */
class SendGiftListener extends SendGiftDialog.OnGiftSendListener {
    final DynamicListAdapter adapter;
    final String userid;

    SendGiftListener(DynamicListAdapter adapter, String userid) {
        this.adapter = adapter;
        this.userid = userid;
    }

    @Override
    public void onSend(String giftId, String num) {
        adapter.sendGift(userid, giftId, num);
    }
}
