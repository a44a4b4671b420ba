/*
 * Fetches the one-to-one time check and, on api_code "200", stores the parsed response in the
 * RoomManager's shared otoCheckTime object and posts that same object on the default EventBus.
 * Other codes and network failures post nothing and show no message. A parse failure only reports
 * the response, so subscribers hear about successful checks alone.
 */
package com.bratetix.commonapp.module.room;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.oto.OtoCheckTimeResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

import org.greenrobot.eventbus.EventBus;

class OtoCheckTimeCallback extends CallBack {
    final RoomManager presenter;

    OtoCheckTimeCallback(RoomManager roomManager) {
        presenter = roomManager;
    }

    @Override
    public void onSuccess(CallMessage call, String response) {
        super.onSuccess(call, response);
        try {
            Gson gson = new Gson();
            OtoCheckTimeResponse otoCheckTimeResponse = gson.fromJson(response, OtoCheckTimeResponse.class);
            String api_code = otoCheckTimeResponse.getApi_code();
            if (api_code.equals("200")) {
                // The same event instance is reused for every post, so each success overwrites the
                // data of the previous one.
                presenter.otoCheckTime.data = otoCheckTimeResponse;
                EventBus.getDefault().post(presenter.otoCheckTime);
            }

        } catch (Exception e) {
            HttpHelper.getInstance(presenter.application).reportError(call, response);
        }
    }

    @Override
    public void onFailure(CallMessage call, Throwable e) {
        super.onFailure(call, e);

    }
}
