/*
 * Handles the reply to the feedback post for one FeedBackActivity. A transport failure hides the
 * loading view and shows the network error. A "code" of "200" shows "info" and closes the
 * activity, and any other code shows "info" as a failure. Unparseable content shows a parse error
 * and logs the request and body.
 */
package com.bratetix.commonapp.module.setting.help;

import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.json.JSONObject;

class FeedBackCallback extends SimpleCallback {

    final FeedBackActivity activity;

    FeedBackCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage message, Throwable throwable) {
        activity.hideLoading();
        activity.showNetException();
    }

    @Override
    public void onSuccess(CallMessage message, String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // optString yields "" for a missing key, so a reply without "code" takes the failure
            // branch.
            String code = jsonObject.optString("code");
            String info = jsonObject.optString("info");
            if ("200".equals(code)) {
                activity.showSuccess(info);
                activity.finish();
            } else {
                activity.showFailMessage(info);
            }
        } catch (Exception e) {
            activity.showParseError();
            HttpHelper.getInstance(activity.getApplication()).logError(message, content);
        }
    }
}
