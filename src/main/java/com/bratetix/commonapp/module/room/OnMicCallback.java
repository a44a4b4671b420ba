/*
 * Answers the on-mic check sent by RoomManager.enterRoomOnMic. It sets roomEmptyData.isEmpty from
 * the response and then calls jumpPendingIntent, which opens either the stored user intent or the
 * stored room intent.
 */
package com.bratetix.commonapp.module.room;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.json.JSONObject;

class OnMicCallback extends SimpleCallback {
    final RoomManager roomManager;

    OnMicCallback(RoomManager roomManager) {
        this.roomManager = roomManager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable t) {
        super.onFailure(callMessage, t);
        roomManager.roomEmptyData.isEmpty = false;//如果请求失败，还是执行顺流程，进入直播间
        roomManager.jumpPendingIntent();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String json) {
        super.onSuccess(callMessage, json);
        try {
            JSONObject object = new JSONObject(json);
            // Only "1" marks the room as empty. "0", a missing or other value, and unparsable JSON
            // all leave isEmpty false, so the room intent is opened.
            String empty = object.optString("empty");
            if ("0".equals(empty)) {
                roomManager.roomEmptyData.isEmpty = false;
            } else if ("1".equals(empty)) {
                roomManager.roomEmptyData.isEmpty = true;
            } else {
                roomManager.roomEmptyData.isEmpty = false;
            }
        } catch (Exception e) {
            roomManager.roomEmptyData.isEmpty = false;
        }
        roomManager.jumpPendingIntent();
    }
}
