/*
 * Handles the gift panel inside a chat fragment. Closing the panel shows the red packet panel, and
 * a sent gift is handed to whichever host activity the fragment sits in.
 */
package com.bratetix.commonapp.module.message.chat;

import androidx.fragment.app.FragmentActivity;

import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL.GiftSendCallback;

import lib.util.StringUtil;

class ChatFragmentGiftListener extends GiftSendCallback {
    final ChatFragment fragment;

    ChatFragmentGiftListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        fragment.showRedPacketPanel();
    }

    @Override
    public void onGiftSend(String userId, String nickname, String giftId, int num, int singlePrice, String theme_id, String giftname) {
        super.onGiftSend(userId, nickname, giftId, num, singlePrice, theme_id, giftname);
        // The recipient defaults to the fragment's chat partner unless the panel supplies a
        // non-empty userId.
        String touserid = fragment.chatUserId;
        if (!StringUtil.isEmptyOrNull(userId)) {
            touserid = userId;
        }
        FragmentActivity activity = fragment.getActivity();
        // ChatActivity sends the gift message directly, while RoomChatActivity records it and
        // waits for a server result first. Any other host ignores the gift.
        if (activity instanceof ChatActivity) {
            ((ChatActivity) activity).sendGiftMessage(touserid, giftId, String.valueOf(num), theme_id, giftname);
        } else if (activity instanceof RoomChatActivity) {
            ((RoomChatActivity) activity).recordGift(touserid, giftId, String.valueOf(num), theme_id, giftname);
        }
    }
}
