/*
 * Turns the emoticon list reply into the presenter's reusable EmoticonListEvent and posts it on
 * the default EventBus. Every outcome posts the event once. A reply with code "200" carries the
 * server list, while a network failure, any other code or a parse error leaves list null, which
 * EmoticonListController.updateItems shows as the empty state.
 */
package com.bratetix.commonapp.module.shop.fragment.emoticon;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.emoticon.EmoticonItem;
import com.bratetix.commonapp.pojo.emoticon.EmoticonResponse;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class EmoticonListCallback extends HttpCallback {

    final EmoticonPresenter presenter;

    EmoticonListCallback(EmoticonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(CallMessage call, Throwable error) {
        presenter.listEvent.list = null;
        EventBus.getDefault().post(presenter.listEvent);
    }

    @Override
    public void onSuccess(CallMessage call, String json) {
        try {
            Gson gson = new Gson();
            EmoticonResponse response = gson.fromJson(json, EmoticonResponse.class);
            if (response.getApi_code().equals("200")) {
                ArrayList<EmoticonItem> list = response.data;
                // The event's hashCode was set by the presenter when the request started, so it is
                // left untouched here.
                presenter.listEvent.list = list;

            } else {
                presenter.listEvent.list = null;
            }
        } catch (Exception e) {
            presenter.listEvent.list = null;
        }
        // Posting after the try block means a caught parse error still notifies the subscriber.
        EventBus.getDefault().post(presenter.listEvent);

    }
}
