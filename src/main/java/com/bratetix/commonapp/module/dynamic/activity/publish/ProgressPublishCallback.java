/*
 * Handles the reply to a publish request that reports upload progress. Each progress update
 * rewrites the activity's progress text as the publisher's label plus a percentage; a failure
 * dismisses progress and shows a network error. On success the JSON reply is parsed. An api code
 * of "200" posts an AddDynamicData event tagged with the publisher's requestId, and also shows a
 * message and finishes the activity unless the publisher is silent. Any other code shows the
 * server's message as an error.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.dynamic.event.AddDynamicData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

class ProgressPublishCallback extends HttpCallback {
    final DynamicPublisher publisher;

    ProgressPublishCallback(DynamicPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable e) {
        publisher.activity.dismissProgress();
        publisher.activity.showNetException();
    }

    @Override
    public void onProgress(long currentBytes, long totalBytes, boolean done) {
        // upload percentage, cut to at most five characters
        // A zero or unknown total gives no percentage, so the label is left as it is.
        if (totalBytes <= 0) {
            return;
        }
        String percentText = String.format(Locale.US, "%.2f", ((float) currentBytes / totalBytes) * 100f);
        // For example, 1/3 gives "33.33"; "100.00" is cut to "100.0".
        if (percentText.length() > 5) {
            percentText = percentText.substring(0, 5);
        }
        // For example, with label L and 50 of 100 bytes sent, the text becomes L followed by "
        // 50.00%".
        publisher.activity.showProgressText(publisher.progressText + " " + percentText + "%");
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
                AddDynamicData addDynamicData = new AddDynamicData();
                addDynamicData.hashCode = publisher.requestId;
                EventBus.getDefault().post(addDynamicData);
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
        // Reached after success, the error code and the catch alike, so the progress is closed
        // once per reply.
        publisher.activity.dismissProgress();
    }
}
