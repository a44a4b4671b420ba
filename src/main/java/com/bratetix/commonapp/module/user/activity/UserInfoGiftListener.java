/*
 * Bridges the gift panel's send callback to UserInfoActivity.sendGift after the base callback has
 * run, passing the gift id and the count as a string.
 */
package com.bratetix.commonapp.module.user.activity;

import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;

import lib.util.StringUtil;

class UserInfoGiftListener extends RoomGiftRL.GiftSendCallback {
   final UserInfoActivity activity;
    UserInfoGiftListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGiftSend(String targetID, String targetPN, String giftId, int number, int batterCount, String extraA, String extra) {
        super.onGiftSend(targetID, targetPN, giftId, number, batterCount, extraA, extra);
        // An empty or null target id falls back to the profile's own userId, so a gift without an
        // explicit recipient goes to the viewed user.
        String userid = StringUtil.isEmptyOrNull(targetID) ? activity.userId : targetID;
        activity.sendGift(userid, giftId, String.valueOf(number));
    }
}
