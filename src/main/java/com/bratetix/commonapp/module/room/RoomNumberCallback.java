/*
 * Looks up a room number and, when one is returned, stores it in the RoomManager's shared
 * requestRoomData and posts that object on the default EventBus. Otherwise it shows the tip whose
 * string resource id the caller supplied. Unlike the other callbacks here, it does not call the
 * CallBack super methods.
 */
package com.bratetix.commonapp.module.room;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class RoomNumberCallback extends CallBack {
    final RoomManager presenter;
    /**
     * String resource id, resolved with getString only when no usable room number comes back.
     */
    final int failTip;

    RoomNumberCallback(RoomManager roomManager, int failTip) {
        presenter = roomManager;
        this.failTip = failTip;
    }

    @Override
    public void onFailure(CallMessage call, Throwable e) {
        presenter.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage call, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String roomnumber = jsonObject.optString("roomnumber");
            // An absent key gives "" from optString and fails the first check; a body like
            // {"roomnumber":"0"} fails the second, and both show the failTip text.
            if (!StringUtil.isEmptyOrNull(roomnumber) && !"0".equals(roomnumber)) {//如果直播間號有数据
                presenter.requestRoomData.roomnumber = roomnumber;
                EventBus.getDefault().post(presenter.requestRoomData);
            } else {
                presenter.activity.showTip(presenter.activity.getResources().getString(failTip));
            }

        } catch (JSONException e) {
            // Only malformed JSON reaches here; a valid object without the key takes the tip
            // branch instead.
            presenter.activity.showParseError();
            HttpHelper.getInstance(presenter.application).reportError(call, response);
        }
    }
}
