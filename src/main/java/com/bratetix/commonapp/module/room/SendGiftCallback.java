/*
 * Handles the reply to RoomManager.sendGift. On code 200 it shows the server message, writes the
 * returned balance into the cached user, posts notifyUserData, and marks giftResult successful
 * with the returned gift id. Other codes, parse errors and network failures mark it failed.
 * giftResult is posted on the EventBus at the end of every path.
 */
package com.bratetix.commonapp.module.room;

import com.google.gson.Gson;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.pojo.gift.SendGiftHttpResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;
import org.greenrobot.eventbus.EventBus;

class SendGiftCallback extends SimpleCallback {

    final RoomManager roomManager;

    SendGiftCallback(RoomManager roomManager) {
        this.roomManager = roomManager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable t) {
        super.onFailure(callMessage, t);
        roomManager.activity.showNetException();
        // giftResult must already exist; sendGift creates it before the request is sent.
        roomManager.giftResult.success = false;
        EventBus.getDefault().post(roomManager.giftResult);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String json) {
        super.onSuccess(callMessage, json);
        try {
            SendGiftHttpResponse sghr = new Gson().fromJson(json, SendGiftHttpResponse.class);
            if (sghr.getApi_code().equals("200")) {
                roomManager.activity.showSuccessToast(sghr.getApi_msg());
                if (roomManager.notifyUserData == null) {
                    roomManager.notifyUserData = new NotifyUserData();
                }
                UserCache cache = UserCache.getInstance().getCache();
                cache.balance = sghr.balance;
                roomManager.notifyUserData.userCache = cache;
                EventBus.getDefault().post(roomManager.notifyUserData);

                // giftid is written only on success, so after a failure it keeps the id from the
                // last successful send.
                roomManager.giftResult.success = true;
                roomManager.giftResult.giftid = sghr.giftid;

            } else {
                roomManager.activity.showErrorToast(sghr.getApi_msg());
                roomManager.giftResult.success = false;
            }

        } catch (Exception e) {
            roomManager.activity.showParseError();
            HttpHelper.getInstance(roomManager.application).handleParseError(callMessage, json);
            roomManager.giftResult.success = false;
        }
        // Posted after any answered request, whatever its code, so subscribers always get a
        // result.
        EventBus.getDefault().post(roomManager.giftResult);
    }
}
