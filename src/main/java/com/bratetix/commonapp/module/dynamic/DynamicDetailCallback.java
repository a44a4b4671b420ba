/*
 * Handles a post detail reply and always ends by calling manager.updateDetail: with the parsed
 * post on code "200", and with null after a network failure, another code or a parse error.
 */
package com.bratetix.commonapp.module.dynamic;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * The detail reply is the post itself; another code or a failure gives the screen no post (null).
 */
class DynamicDetailCallback extends HttpCallback {
    final DynamicManager manager;

    DynamicDetailCallback(DynamicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        manager.activity.showNetError();
        // The screen gets null here as well, after the network error is shown.
        manager.updateDetail(null);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        // Starts as null, so every path that misses the "200" branch passes null on.
        DynamicItem item = null;
        try {
            DynamicItem response = new Gson().fromJson(result, DynamicItem.class);
            if ("200".equals(response.getApi_code())) {
                item = response;
            } else {
                manager.activity.showError(response.getApi_msg());
            }
        } catch (Exception e) {
            HttpHelper.getInstance(manager.application).handleParseError(callMessage, result);
        }
        manager.updateDetail(item);
    }
}
