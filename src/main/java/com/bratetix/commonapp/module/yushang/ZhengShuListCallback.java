/*
 * Copies the data of a YXTZhengShuListResponse into the list of YuShangApi's shared
 * userZhengShuListData and posts that object over EventBus. The list is set only for api_code
 * "200"; a request failure, another code or a parse error posts the object with list null.
 */
package com.bratetix.commonapp.module.yushang;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.yushang.YXTZhengShuListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class ZhengShuListCallback extends HttpCallback {

    final YuShangApi loader;

    ZhengShuListCallback(YuShangApi loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {
        loader.userZhengShuListData.list = null;
        EventBus.getDefault().post(loader.userZhengShuListData);
    }

    @Override
    public void onSuccess(CallMessage message, String json) {
        try {
            YXTZhengShuListResponse response = new Gson().fromJson(json, YXTZhengShuListResponse.class);
            if ("200".equals(response.getApi_code())) {
                // Because one object is reused, each post replaces the list that the previous post
                // carried.
                loader.userZhengShuListData.list = response.data;
            } else {
                loader.userZhengShuListData.list = null;
            }
        } catch (Exception e) {
            loader.userZhengShuListData.list = null;
            // Bodies that cannot be parsed are reported together with the raw json.
            HttpHelper.getInstance(loader.application).reportParseError(message, json);
        }
        EventBus.getDefault().post(loader.userZhengShuListData);
    }
}
