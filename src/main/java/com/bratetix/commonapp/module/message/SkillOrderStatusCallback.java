/*
 * Fetches the open order for a chat into the manager's chatOrderInfo and posts that object on
 * EventBus whether the request failed, was rejected or succeeded.
 */
package com.bratetix.commonapp.module.message;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.paidan.OrderInfoResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * The open skill order with a user, posted as the manager's ChatOrderInfoData (orderInfo null when there is none).
 */
class SkillOrderStatusCallback extends SimpleHttpCallback {
    final MessageManager manager;

    SkillOrderStatusCallback(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        manager.chatOrderInfo.orderInfo = null;
        EventBus.getDefault().post(manager.chatOrderInfo);
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        // Reset before parsing, so a non-200 reply or bad JSON is posted as no order rather than
        // the order from the previous request.
        manager.chatOrderInfo.orderInfo = null;
        try {
            OrderInfoResponse result = new Gson().fromJson(responseString, OrderInfoResponse.class);
            if (result.getApi_code().equals("200")) {
                // On a 200 code the data is taken as is, so a reply without data also means no
                // order.
                manager.chatOrderInfo.orderInfo = result.data;
            }
        } catch (Exception e) {
            HttpHelper.getInstance(manager.app).onParseError(call, responseString);
        }
        EventBus.getDefault().post(manager.chatOrderInfo);
    }
}
