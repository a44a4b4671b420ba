/*
 * Handles the reply to a publish request that has no progress updates. A failure dismisses
 * progress and shows a network error. On success the JSON is parsed, and an api code of "200"
 * posts AddDynamicData carrying the publisher's requestId; the success message and the activity
 * finish are skipped when the publisher is silent.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.dynamic.event.AddDynamicData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class PublishResponseCallback extends HttpCallback {
    final DynamicPublisher publisher;

    PublishResponseCallback(DynamicPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable e) {
        publisher.activity.dismissProgress();
        publisher.activity.showNetException();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            Gson gson = new Gson();
            ResponseResult responseResult = gson.fromJson(result, ResponseResult.class);
            if (responseResult.getApi_code().equals("200")) {
                if (!publisher.silent) {
                    publisher.activity.showSuccessMessage(responseResult.getApi_msg());
                }
                AddDynamicData data = new AddDynamicData();
                data.hashCode = publisher.requestId;
                // Posted whether or not silent is set, so subscribers learn of the new item tagged
                // with requestId even when no message is shown.
                EventBus.getDefault().post(data);
                if (!publisher.silent) {
                    publisher.activity.finish();
                }
            } else {
                publisher.activity.showErrorMessage(responseResult.getApi_msg());
            }
        } catch (Exception e) {
            publisher.activity.showApiException();
            HttpHelper.getInstance(publisher.application).handleError(callMessage, result);
        }
        // Reached after success, the error code and a parse failure alike, closing the progress
        // once per reply.
        publisher.activity.dismissProgress();
    }
}
