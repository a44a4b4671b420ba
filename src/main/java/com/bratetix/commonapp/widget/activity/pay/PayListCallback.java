/*
 * Parses the pay-way list reply into a PayListResponse and posts it on the default EventBus when
 * api_code is "200". Any other code shows the server message as a toast, and network failures and
 * parse errors are reported through the activity.
 */
package com.bratetix.commonapp.widget.activity.pay;

import com.google.gson.Gson;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the list of pay ways for the screen to show.
 */
class PayListCallback extends SimpleHttpCallback {
    final PayChooseListActivity activity;

    PayListCallback(PayChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage call, Throwable error) {
        activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage call, String result) {
        try {
            PayListResponse response = new Gson().fromJson(result, PayListResponse.class);
            // A null api_code, or a null response from empty input, throws here and falls into the
            // catch below.
            if (response.getApi_code().equals("200")) {
                EventBus.getDefault().post(response);
            } else {
                activity.showToast(response.getApi_msg());
            }
        } catch (Exception e) {
            // Any parse or read failure passes the raw reply text to HttpHelper.
            activity.showParseError();
            HttpHelper.getInstance(activity.getApplication()).handleBadResponse(call, result);
        }
    }
}
