/*
 * Turns the product-list response into the productListData object held by YuShangApi and posts
 * that same object over EventBus. A request failure, a code other than "200" or a parse error
 * leaves list null before posting, so subscribers get null rather than the previous list.
 */
package com.bratetix.commonapp.module.yushang;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.yushang.ProduceListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class ProduceListCallback extends HttpCallback {

    final YuShangApi loader;

    ProduceListCallback(YuShangApi loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {
        loader.productListData.list = null;
        EventBus.getDefault().post(loader.productListData);
    }

    @Override
    public void onSuccess(CallMessage message, String json) {
        // An empty body makes Gson return null, so getApi_code throws and the catch below treats
        // it as a parse error.
        try {
            ProduceListResponse response = new Gson().fromJson(json, ProduceListResponse.class);
            if ("200".equals(response.getApi_code())) {
                loader.productListData.list = response.data;
            } else {
                loader.productListData.list = null;
            }
        } catch (Exception e) {
            loader.productListData.list = null;
            HttpHelper.getInstance(loader.application).reportParseError(message, json);
        }
        EventBus.getDefault().post(loader.productListData);
    }
}
