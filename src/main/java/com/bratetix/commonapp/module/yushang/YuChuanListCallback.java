/*
 * Copies the data of a YuChuanListResponse into the list of YuShangApi's shared
 * userYuChuanListData and posts that object over EventBus. Only api_code "200" keeps the data; a
 * request failure, another code or a parse error posts list null.
 */
package com.bratetix.commonapp.module.yushang;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.yushang.YuChuanListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class YuChuanListCallback extends HttpCallback {

    final YuShangApi loader;

    YuChuanListCallback(YuShangApi loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {
        loader.userYuChuanListData.list = null;
        EventBus.getDefault().post(loader.userYuChuanListData);
    }

    @Override
    public void onSuccess(CallMessage message, String json) {
        try {
            // Empty json makes Gson return null, and the exception that follows lands in the catch
            // below.
            YuChuanListResponse response = new Gson().fromJson(json, YuChuanListResponse.class);
            if ("200".equals(response.getApi_code())) {
                loader.userYuChuanListData.list = response.data;
            } else {
                loader.userYuChuanListData.list = null;
            }
        } catch (Exception e) {
            loader.userYuChuanListData.list = null;
            // The raw json goes to HttpHelper's parse-error report.
            HttpHelper.getInstance(loader.application).reportParseError(message, json);
        }
        EventBus.getDefault().post(loader.userYuChuanListData);
    }
}
