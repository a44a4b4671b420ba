/*
 * Parses the hot-index response into YuShangApi's shared hotData, with hot_product stored as
 * products and hot_shop as malls, and posts that object over EventBus. Both lists are cleared
 * together on a failure, on a code other than "200" and on a parse error.
 */
package com.bratetix.commonapp.module.yushang;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.yushang.YuShangExtraResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class YuShangExtraCallback extends HttpCallback {

    final YuShangApi loader;

    YuShangExtraCallback(YuShangApi loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {
        // A failed request clears both lists so an earlier result is not shown again.
        loader.hotData.malls = null;
        loader.hotData.products = null;
        EventBus.getDefault().post(loader.hotData);
    }

    @Override
    public void onSuccess(CallMessage message, String json) {
        try {
            YuShangExtraResponse response = new Gson().fromJson(json, YuShangExtraResponse.class);
            if ("200".equals(response.getApi_code())) {
                loader.hotData.products = response.hot_product;
                loader.hotData.malls = response.hot_shop;
            } else {
                loader.hotData.malls = null;
                loader.hotData.products = null;
            }
        } catch (Exception e) {
            loader.hotData.malls = null;
            loader.hotData.products = null;
            // Parse errors send the raw json to HttpHelper.
            HttpHelper.getInstance(loader.application).reportParseError(message, json);
        }
        EventBus.getDefault().post(loader.hotData);
    }
}
