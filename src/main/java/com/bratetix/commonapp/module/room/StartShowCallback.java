/*
 * Parses the start-show response into a fresh StartShowResult and posts it on the default EventBus
 * for whoever starts the broadcast. A network failure shows the net error, and malformed JSON
 * shows a parse error and reports the body. The result is posted whatever the content of msg, so
 * subscribers must inspect it themselves.
 */
package com.bratetix.commonapp.module.room;

import com.bratetix.commonapp.pojo.room.StartShowResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class StartShowCallback extends CallBack {
    final RoomManager presenter;

    StartShowCallback(RoomManager roomManager) {
        presenter = roomManager;
    }

    @Override
    public void onFailure(CallMessage call, Throwable e) {
        presenter.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage call, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            StartShowResult showResult = new StartShowResult();
            // optInt returns 0 when the key is missing or not numeric, so showid becomes "0" in
            // that case instead of failing.
            showResult.showid = String.valueOf(jsonObject.optInt("showid"));
            showResult.roompwd = jsonObject.optString("pwd");
            showResult.msg = jsonObject.optString("msg");
            // The whiteboard value is read from the JSON key "witeboard" exactly as spelled.
            showResult.whiteboard = jsonObject.optString("witeboard");
            EventBus.getDefault().post(showResult);
        } catch (JSONException e) {
            presenter.activity.showParseError();
            HttpHelper.getInstance(presenter.application).reportError(call, response);
        }
    }
}
