/*
 * Handles the server reply to a publish post and reports progress and results through the
 * publisher's current activity. On success it posts an AddDynamicData event carrying the
 * publisher's requestId. When the publisher is silent, it skips the success toast and the closing
 * of the activity.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.dynamic.event.AddDynamicData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

class PublishRequestCallback extends CallBack {
    final DynamicPublisher publisher;

    PublishRequestCallback(DynamicPublisher dynamicPublisher) {
        this.publisher = dynamicPublisher;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        // The progress view is dismissed before the network error is shown.
        this.publisher.activity.dismissProgress();
        this.publisher.activity.showNetException();
    }

    @Override
    public void onProgress(long current, long total, boolean done) {
        String shortText;
        // A zero or unknown total gives no percentage, so the label is left as it is.
        if (total <= 0) {
            return;
        }
        // Example: current 1 of total 3 gives about 33.33, formatted as "33.33".
        float percent = (((float) current) / total) * 100.0f;
        String percentText = String.format(Locale.US, "%.2f", percent);
        // The percentage is cut to five characters: "12.35" stays, "100.00" becomes "100.0".
        if (percentText.length() > 5) {
            shortText = percentText.substring(0, 5);
        } else {
            shortText = percentText;
        }
        // The label becomes progressText, a space, the percentage and a percent sign, e.g.
        // "<progressText> 33.33%".
        this.publisher.activity.updateProgress(this.publisher.progressText + " " + shortText + "%");
    }

    @Override
    public void onSuccess(CallMessage callMessage, String response) {
        try {
            ResponseResult result = new Gson().fromJson(response, ResponseResult.class);
            // The code is compared as the string "200". A null result or a missing api_code throws
            // NullPointerException, which the catch below reports as a parse error.
            if (result.getApi_code().equals("200")) {
                if (!this.publisher.silent) {
                    this.publisher.activity.showToastShort(result.getApi_msg());
                }
                // The event is posted even when silent; silence skips only the toast and finish
                // around it.
                AddDynamicData addDynamicData = new AddDynamicData();
                addDynamicData.hashCode = this.publisher.requestId;
                EventBus.getDefault().post(addDynamicData);
                if (!this.publisher.silent) {
                    this.publisher.activity.finish();
                }
            } else {
                // A non-200 message is shown even when the publisher is silent.
                this.publisher.activity.showToastLong(result.getApi_msg());
            }
        } catch (Exception e) {
            this.publisher.activity.showParseError();
            HttpHelper.getInstance(this.publisher.application).reportParseError(callMessage, response);
        }
        // Reached after success, server error and parse error alike, so the progress view is
        // always dismissed.
        this.publisher.activity.dismissProgress();
    }
}
