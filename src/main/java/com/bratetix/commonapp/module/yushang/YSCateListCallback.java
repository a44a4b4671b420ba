/*
 * Fills the list of YuShangApi's shared cateListData from the category-list response and posts
 * that object over EventBus. A failed request, a code other than "200" or unreadable json leaves
 * list null.
 */
package com.bratetix.commonapp.module.yushang;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.yushang.YSCateListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class YSCateListCallback extends HttpCallback {

    final YuShangApi loader;

    YSCateListCallback(YuShangApi loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {
        loader.cateListData.list = null;
        EventBus.getDefault().post(loader.cateListData);
    }

    @Override
    public void onSuccess(CallMessage message, String json) {
        try {
            YSCateListResponse response = new Gson().fromJson(json, YSCateListResponse.class);
            if ("200".equals(response.getApi_code())) {
                // A "200" response that has no data field also gives a null list, the same as a
                // failure.
                loader.cateListData.list = response.data;
            } else {
                loader.cateListData.list = null;
            }
        } catch (Exception e) {
            loader.cateListData.list = null;
            // Parse failures also send the raw json to HttpHelper for reporting.
            HttpHelper.getInstance(loader.application).reportParseError(message, json);
        }
        EventBus.getDefault().post(loader.cateListData);
    }
}
