/*
 * Handles the room info reply for WatchLiveActivity. It always dismisses the progress first. It
 * then either parses RoomInfo and calls enterRoom, or, on a network or parse failure, shows a
 * message and closes the activity.
 */
package com.bratetix.commonapp.module.room;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;
import lib.util.StringUtil;

class RoomInfoCallback extends SimpleCallback {
    final WatchLiveActivity activity;

    RoomInfoCallback(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable t) {
        activity.dismissProgress();
        activity.showNetException();
        activity.finishWithTransition();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String json) {
        activity.dismissProgress();
        try {
            RoomInfo roomInfo = new Gson().fromJson(json, RoomInfo.class);
            // room_bottom and room_top are dropped when they are set and the current roomNumber is
            // empty or equal to them. Example: with roomNumber "123", room_top "123" becomes null
            // while room_bottom "456" is kept; with no roomNumber both are dropped.
            if (!StringUtil.isEmptyOrNull(roomInfo.room_bottom)
                    && (StringUtil.isEmptyOrNull(activity.roomNumber) || activity.roomNumber.equals(roomInfo.room_bottom))) {
                roomInfo.room_bottom = null;
            }
            if (!StringUtil.isEmptyOrNull(roomInfo.room_top)
                    && (StringUtil.isEmptyOrNull(activity.roomNumber) || activity.roomNumber.equals(roomInfo.room_top))) {
                roomInfo.room_top = null;
            }
            activity.enterRoom(roomInfo);
        } catch (Exception e) {
            activity.showParseError();
            HttpHelper.getInstance(activity.getApplication()).handleParseError(callMessage, json);
            activity.finishWithTransition();
        }
    }
}
