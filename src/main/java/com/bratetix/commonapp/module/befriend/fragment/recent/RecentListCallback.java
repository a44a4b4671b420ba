/*
 * Turns the reply to one visitor list request into a RecentListData tagged with the list type. It
 * posts exactly one event per request, on failure and on success alike.
 */
package com.bratetix.commonapp.module.befriend.fragment.recent;

import com.bratetix.commonapp.pojo.user.friend.FanFavListResponse;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Posts the users of a visitor list reply; a failed request or an error reply posts no list (null).
 */
class RecentListCallback extends HttpCallback {
    /**
     * Because list starts out null, it stays null unless a "200" reply fills it.
     */
    private final RecentListData data = new RecentListData();

    RecentListCallback(String type) {
        data.type = type;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        EventBus.getDefault().post(data);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            // A reply that fails to parse, or parses to null, throws here and is swallowed, which
            // also leaves list null.
            FanFavListResponse response = new Gson().fromJson(result, FanFavListResponse.class);
            if ("200".equals(response.getApi_code())) {
                data.list = response.data;
            }
        } catch (Exception e) {
        }
        EventBus.getDefault().post(data);
    }
}
