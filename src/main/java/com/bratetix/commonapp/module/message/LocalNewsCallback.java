/*
 * Turns the local-news reply into the manager's yuXunList, setting isOk and list, and posts that
 * object on EventBus once per reply or failure.
 */
package com.bratetix.commonapp.module.message;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.dynamic.DynamicListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * A page of local news, posted as the manager's YuXunListData.
 */
class LocalNewsCallback extends SimpleHttpCallback {
    final MessageManager manager;

    LocalNewsCallback(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        manager.yuXunList.isOk = false;
        manager.yuXunList.list = null;
        EventBus.getDefault().post(manager.yuXunList);
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        // Both fields are reset before parsing, so isOk false with a null list covers a network
        // failure, a non-200 code and bad JSON alike.
        manager.yuXunList.isOk = false;
        manager.yuXunList.list = null;
        try {
            DynamicListResponse result = new Gson().fromJson(responseString, DynamicListResponse.class);
            if (result.getApi_code().equals("200")) {
                manager.yuXunList.isOk = true;
                // isOk is true even when a 200 reply carries no data, so list can be null while
                // isOk is set.
                manager.yuXunList.list = result.data;
            }
        } catch (Exception e) {
            HttpHelper.getInstance(manager.app).onParseError(call, responseString);
        }
        EventBus.getDefault().post(manager.yuXunList);
    }
}
