/*
 * Handles the reply to loadKBalance from the skillorder charge list. A "200" api code copies the
 * items, androidwxtype and androidalitype into kBalanceListData and posts it. Failures retry
 * through the loader's shared count.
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

class KBalanceCallback extends HttpCallback {

    final BalanceListLoader owner;

    KBalanceCallback(BalanceListLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        owner.retryCount++;
        owner.loadKBalance();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            BalanceListResponse response = new Gson().fromJson(result, BalanceListResponse.class);
            if (response.getApi_code().equals("200")) {
                ArrayList<BalanceItem> data = response.data;
                owner.kBalanceListData.list = data;

                owner.kBalanceListData.androidwxtype = response.androidwxtype;
                owner.kBalanceListData.androidalitype = response.androidalitype;

                // The same kBalanceListData instance is posted each time, overwritten by the
                // latest reply.
                EventBus.getDefault().post(owner.kBalanceListData);
            }
            owner.retryCount = 0;
        } catch (Exception e) {
            // A parse error retries and also passes the raw result to HttpHelper's error handler.
            owner.retryCount++;
            owner.loadKBalance();
            HttpHelper.getInstance(owner.application).handleError(callMessage, result);
        }
    }
}
