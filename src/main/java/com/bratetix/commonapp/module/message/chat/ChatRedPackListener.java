/*
 * Sends a red packet from the packet panel through the fragment's sendOneToOne. It passes true for
 * group packets and false for single-chat packets, with gold, coin and count as given.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL.SendListener;

class ChatRedPackListener extends SendListener {
    final ChatFragment fragment;

    ChatRedPackListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void sendChat(String gold, String coin, String count) {
        super.sendChat(gold, coin, count);
        fragment.sendOneToOne(false, gold, coin, count);
    }

    @Override
    public void sendGroupPack(String gold, String coin, String count) {
        super.sendGroupPack(gold, coin, count);
        fragment.sendOneToOne(true, gold, coin, count);
    }
}
