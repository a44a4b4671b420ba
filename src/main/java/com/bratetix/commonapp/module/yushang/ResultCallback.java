/*
 * Reports a request's outcome as the success flag of YuShangApi's shared productFBData and posts
 * that object over EventBus, while also telling the user through loader.activity when the server
 * rejects the request or the reply cannot be read.
 */
package com.bratetix.commonapp.module.yushang;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class ResultCallback extends HttpCallback {

    final YuShangApi loader;

    ResultCallback(YuShangApi loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {
        loader.productFBData.success = false;
        EventBus.getDefault().post(loader.productFBData);
    }

    @Override
    public void onSuccess(CallMessage message, String json) {
        try {
            ResponseResult response = new Gson().fromJson(json, ResponseResult.class);
            // With the constant first, a null api_code takes the false branch instead of throwing.
            if ("200".equals(response.getApi_code())) {
                loader.productFBData.success = true;
            } else {
                loader.productFBData.success = false;
                // A code other than "200" shows the server's msg as a toast, while a network
                // failure in onFailure shows nothing.
                loader.activity.showToast(response.getMsg());
            }
        } catch (Exception e) {
            loader.productFBData.success = false;
            // An unreadable body shows a parse-error notice and sends the raw json to
            // reportParseError.
            loader.activity.showParseError();
            HttpHelper.getInstance(loader.application).reportParseError(message, json);
        }
        EventBus.getDefault().post(loader.productFBData);
    }

}
