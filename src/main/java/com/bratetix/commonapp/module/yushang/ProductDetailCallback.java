/*
 * Parses the product-detail response into the info field of YuShangApi's shared productDetailData
 * and posts that object over EventBus. info holds the response data only when api_code equals
 * "200"; a failure, another code or a parse error posts the object with info null.
 */
package com.bratetix.commonapp.module.yushang;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.yushang.ProductDetailResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class ProductDetailCallback extends HttpCallback {

    final YuShangApi loader;

    ProductDetailCallback(YuShangApi loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {
        loader.productDetailData.info = null;
        EventBus.getDefault().post(loader.productDetailData);
    }

    @Override
    public void onSuccess(CallMessage message, String json) {
        // Each result overwrites info on the one shared object rather than posting a new one.
        try {
            ProductDetailResponse response = new Gson().fromJson(json, ProductDetailResponse.class);
            if ("200".equals(response.getApi_code())) {
                loader.productDetailData.info = response.data;
            } else {
                loader.productDetailData.info = null;
            }
        } catch (Exception e) {
            loader.productDetailData.info = null;
            // Parse errors are also reported together with the raw json.
            HttpHelper.getInstance(loader.application).reportParseError(message, json);
        }
        EventBus.getDefault().post(loader.productDetailData);
    }
}
