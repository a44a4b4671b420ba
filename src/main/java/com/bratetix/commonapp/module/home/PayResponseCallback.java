/*
 * Handles the response to a payment-related request. The body is parsed with Gson, and only when
 * its api code is "200" is the held order cleared and the activity told that the order changed.
 * Failures, other codes and parse errors do nothing beyond the base handling.
 */
package com.bratetix.commonapp.module.home;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.PayOrderHolder;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

class PayResponseCallback extends HttpListener {
    final BaseFlutterActivity activity;

    PayResponseCallback(BaseFlutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        super.onFailure(callMessage, throwable);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        super.onSuccess(callMessage, result);
        try {
            // The constant-first equals keeps a null api code from throwing; a null body or
            // malformed JSON still throws and is swallowed by the catch.
            if ("200".equals(new Gson().fromJson(result, ResponseResult.class).getApi_code())) {
                // The update is posted to the UI thread. payData's order id and type are read when
                // that runnable runs, not when the response arrived.
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PayOrderHolder.current = null;
                        String orderId = PayResponseCallback.this.activity.payData.data.order_id;
                        String type = PayResponseCallback.this.activity.payData.data.type;
                        PayResponseCallback.this.activity.notifyOrderChange(orderId, type);
                    }
                });
            }
        } catch (Exception e) {
        }
    }
}
