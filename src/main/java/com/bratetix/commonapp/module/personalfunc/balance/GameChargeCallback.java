/*
 * Handles the reply to loadGameCharge. A "200" api code fills gameChargeListData with the items
 * and the androidwxtype and androidalitype values and posts it. Failures and parse errors raise
 * retryCount and send the request again.
 */
package com.bratetix.commonapp.module.personalfunc.balance;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.balance.BalanceItem;
import com.bratetix.commonapp.pojo.balance.BalanceListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class GameChargeCallback extends HttpCallback {

    final BalanceListLoader owner;

    GameChargeCallback(BalanceListLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        owner.retryCount++;
        owner.loadGameCharge();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            BalanceListResponse response = new Gson().fromJson(result, BalanceListResponse.class);
            // Any other code posts nothing, yet retryCount is still reset, so that reply is not
            // retried.
            if (response.getApi_code().equals("200")) {
                ArrayList<BalanceItem> data = response.data;
                owner.gameChargeListData.list = data;

                owner.gameChargeListData.androidwxtype = response.androidwxtype;
                owner.gameChargeListData.androidalitype = response.androidalitype;

                EventBus.getDefault().post(owner.gameChargeListData);
            }
            owner.retryCount = 0;
        } catch (Exception e) {
            // Thrown while parsing or reading the code, this path retries and lets HttpHelper
            // handle the error.
            owner.retryCount++;
            owner.loadGameCharge();
            HttpHelper.getInstance(owner.application).handleError(callMessage, result);
        }
    }
}
