/*
 * Turns a gift chosen in the gift panel into a gift chat message sent through ChatActivity.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL.GiftSendCallback;

import lib.util.StringUtil;

class ChatActivityGiftListener extends GiftSendCallback {
    final ChatActivity activity;

    ChatActivityGiftListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGiftSend(String userId, String nickname, String giftId, int num, int singlePrice, String theme_id, String giftname) {
        super.onGiftSend(userId, nickname, giftId, num, singlePrice, theme_id, giftname);
        // The recipient defaults to the activity's chat partner. A non-empty userId from the panel
        // overrides it, so a null or empty id still sends to the partner.
        String touserid = activity.userId;
        if (!StringUtil.isEmptyOrNull(userId)) {
            touserid = userId;
        }
        activity.sendGiftMessage(touserid, giftId, String.valueOf(num), theme_id, giftname);
    }
}
