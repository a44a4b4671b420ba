/*
 * Handles a publish reply with no silent mode and no progress handling. A failure shows a network
 * error. On success the JSON is parsed; an api code of "200" shows the server message, posts
 * AddDynamicData with the publisher's requestId and finishes the activity, while any other code
 * shows the server message as an error.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.dynamic.event.AddDynamicData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class SimplePublishCallback extends HttpCallback {
    final DynamicPublisher publisher;

    SimplePublishCallback(DynamicPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable e) {
        publisher.activity.showNetException();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            Gson gson = new Gson();
            ResponseResult responseResult = gson.fromJson(result, ResponseResult.class);
            if (responseResult.getApi_code().equals("200")) {
                publisher.activity.showSuccessMessage(responseResult.getApi_msg());
                AddDynamicData addDynamicData = new AddDynamicData();
                addDynamicData.hashCode = publisher.requestId;
                EventBus.getDefault().post(addDynamicData);
                publisher.activity.finish();
            } else {
                publisher.activity.showErrorMessage(responseResult.getApi_msg());
            }
        } catch (Exception e) {
            publisher.activity.showApiException();
            HttpHelper.getInstance(publisher.application).handleError(callMessage, result);
        }
    }
}
