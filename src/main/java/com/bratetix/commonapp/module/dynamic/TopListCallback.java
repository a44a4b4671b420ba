/*
 * On code "200", the reply's list and its two payment type strings overwrite the manager's shared
 * topPayListStatus, and that same instance is then posted, so every request reuses one object. Any
 * other code shows the server message, and a request failure shows a network error, both on the
 * manager's activity. A parse error goes to HttpHelper.
 */
package com.bratetix.commonapp.module.dynamic;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.dynamic.VideoTopPayItem;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Fills the prices of putting a video on top into the manager's status and posts it.
 */
class TopListCallback extends HttpCallback {
    final DynamicManager manager;

    TopListCallback(DynamicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        manager.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            TopListResponse response = new Gson().fromJson(result, TopListResponse.class);
            if ("200".equals(response.getApi_code())) {
                // All three fields are replaced together, so a reply without a payment type leaves
                // that field null rather than keeping the old value.
                manager.topPayListStatus.list = response.data;
                manager.topPayListStatus.androidalitype = response.androidalitype;
                manager.topPayListStatus.androidwxtype = response.androidwxtype;
                EventBus.getDefault().post(manager.topPayListStatus);
            } else {
                manager.activity.showError(response.getApi_msg());
            }
        } catch (Exception e) {
            HttpHelper.getInstance(manager.application).handleParseError(callMessage, result);
        }
    }

    /**
     * Gson maps the reply's data, androidalitype and androidwxtype keys onto these fields by name.
     */
    static class TopListResponse extends ResponseResult {
        ArrayList<VideoTopPayItem> data;
        String androidalitype;
        String androidwxtype;
    }
}
