/*
 * Handles the reply to loadDiamondCharge. On an api code of "200" it copies the item list and the
 * androidwxtype and androidalitype fields into the loader's diamondChargeListData and posts it.
 * Errors feed the shared retry chain.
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

class DiamondChargeCallback extends HttpCallback {

    final BalanceListLoader owner;

    DiamondChargeCallback(BalanceListLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        owner.retryCount++;
        owner.loadDiamondCharge();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            BalanceListResponse response = new Gson().fromJson(result, BalanceListResponse.class);
            if (response.getApi_code().equals("200")) {
                ArrayList<BalanceItem> data = response.data;
                // No item is preselected here, unlike BalanceListCallback.
                owner.diamondChargeListData.list = data;

                owner.diamondChargeListData.androidwxtype = response.androidwxtype;
                owner.diamondChargeListData.androidalitype = response.androidalitype;

                EventBus.getDefault().post(owner.diamondChargeListData);
            }
            owner.retryCount = 0;
        } catch (Exception e) {
            // A parse error, or a null api code, is retried and also handed to HttpHelper's error
            // handler.
            owner.retryCount++;
            owner.loadDiamondCharge();
            HttpHelper.getInstance(owner.application).handleError(callMessage, result);
        }
    }
}
