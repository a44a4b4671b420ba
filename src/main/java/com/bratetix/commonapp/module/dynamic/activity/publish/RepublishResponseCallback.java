/*
 * Handles the reply to a republish request. A failure dismisses progress and shows a network
 * error. On success the JSON is parsed; an api code of "200" posts AddDynamicData with the
 * publisher's requestId, and also shows the server message and finishes the activity unless the
 * publisher is silent. Any other code shows the message as an error.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.dynamic.event.AddDynamicData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class RepublishResponseCallback extends HttpCallback {
    final DynamicPublisher publisher;

    RepublishResponseCallback(DynamicPublisher publisher) {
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
                // The event goes out even in silent mode, so subscribers hear of the item by
                // requestId without any message on screen.
                EventBus.getDefault().post(data);
                if (!publisher.silent) {
                    publisher.activity.finish();
                }
            } else {
                publisher.activity.showErrorMessage(responseResult.getApi_msg());
            }
        } catch (Exception e) {
            publisher.activity.showApiException();
            // Bad JSON or a missing api_code ends here; the raw reply is passed to HttpHelper for
            // error handling.
            HttpHelper.getInstance(publisher.application).handleError(callMessage, result);
        }
        // Runs on every success-path outcome, including the catch, so progress closes once per
        // reply.
        publisher.activity.dismissProgress();
    }
}
