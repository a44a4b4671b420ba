/*
 * Handles the server's reply to PayChooseActivity's Alipay order request. A network failure shows
 * the activity's network error. A reply whose api_code is "200" has its order id stored in
 * PayHelper, and its order fields, plus the activity's price, are passed to a newly started
 * AliPayActivity. Any other code shows the server's message. Any exception while parsing or
 * launching shows a parse error and hands the raw reply to HttpHelper.handleBadResponse.
 */
package com.bratetix.commonapp.widget.activity.pay;

import android.content.Intent;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.pay.AliPayResponse;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.util.PayHelper;
import com.bratetix.lsp.alipay.AliPayActivity;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

class AliPayCallback extends SimpleHttpCallback {
    final PayChooseActivity activity;

    AliPayCallback(PayChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage call, Throwable error) {
        activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage call, String result) {
        try {
            Gson gson = new Gson();
            AliPayResponse response = gson.fromJson(result, AliPayResponse.class);
            if (response.getApi_code().equals("200")) {
                // This is a static field on PayHelper, so each successful order request overwrites
                // the previous id.
                PayHelper.orderUniqid = response.orderid;
                Intent intent = new Intent(activity, AliPayActivity.class);
                intent.putExtra("price",activity.price);
                intent.putExtra("orderid",response.orderid);
                intent.putExtra("body",response.info_order);
                intent.putExtra("notifyurl",response.notify_url);
                intent.putExtra("partner",response.partner);
                intent.putExtra("private",response.private_key);
                intent.putExtra("seller",response.seller_email);
                intent.putExtra("paystring",response.paystring);
                activity.startActivity(intent);
            } else {
                activity.showToast(response.getApi_msg());
            }
        } catch (Exception e) {
            activity.showParseError();
            HttpHelper.getInstance(activity.getApplication()).handleBadResponse(call, result);
        }
    }
}
