/*
 * Loads one-to-one talk info into the RoomManager's shared otoTalkStatus and posts it on the
 * default EventBus on every outcome. Success stores the parsed info. A non-200 code, a parse
 * failure or a network failure clears info to null after showing the matching message. Subscribers
 * must therefore treat a null info as failure.
 */
package com.bratetix.commonapp.module.room;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.oto.OtoTalkInfo;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

import org.greenrobot.eventbus.EventBus;

class OtoTalkInfoCallback extends CallBack {
    final RoomManager presenter;

    OtoTalkInfoCallback(RoomManager roomManager) {
        presenter = roomManager;
    }

    @Override
    public void onFailure(CallMessage call, Throwable e) {
        super.onFailure(call, e);
        presenter.otoTalkStatus.info = null;
        EventBus.getDefault().post(presenter.otoTalkStatus);
    }

    @Override
    public void onSuccess(CallMessage call, String response) {
        super.onSuccess(call, response);
        try {
            Gson gson = new Gson();
            OtoTalkInfo otoTalkInfo = gson.fromJson(response, OtoTalkInfo.class);
            String api_code = otoTalkInfo.getApi_code();
            if (api_code.equals("200")) {
                presenter.otoTalkStatus.info = otoTalkInfo;
            } else {
                presenter.activity.showApiError(otoTalkInfo.getApi_msg());
                presenter.otoTalkStatus.info = null;
            }
        } catch (Exception e) {
            presenter.activity.showParseError();
            HttpHelper.getInstance(presenter.application).reportError(call, response);
            // Cleared here as well, so a stale value from an earlier call is never reposted as
            // current.
            presenter.otoTalkStatus.info = null;
        }
        // Sits outside the try so the event is posted in all three success-path branches.
        EventBus.getDefault().post(presenter.otoTalkStatus);
    }
}
