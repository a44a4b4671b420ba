/*
 * Handles the reply to loadBalanceList. It parses the JSON with Gson, fills the loader's shared
 * balanceListData and posts it on the event bus. Failures and parse errors raise the loader's
 * shared retryCount and ask again. The loader ends the chain after too many tries.
 */
package com.bratetix.commonapp.module.personalfunc.balance;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.balance.BalanceItem;
import com.bratetix.commonapp.pojo.balance.BalanceListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

class BalanceListCallback extends HttpCallback {

    final BalanceListLoader owner;

    BalanceListCallback(BalanceListLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        owner.retryCount++;
        owner.loadBalanceList();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            BalanceListResponse response = new Gson().fromJson(result, BalanceListResponse.class);
            // A code other than "200" posts nothing but still resets retryCount, so such a reply
            // is not retried.
            if (response.getApi_code().equals("200")) {
                ArrayList<BalanceItem> list = response.data;
                if (!ListUtil.isEmptyOrNull(list)) {
                    // The first item starts selected, so a choice exists before any tap.
                    list.get(0).selected = true;
                }
                owner.balanceListData.list = list;
                owner.balanceListData.channel = response.channel;

                owner.balanceListData.androidhwtype = response.androidhwtype;
                owner.balanceListData.androidwxtype = response.androidwxtype;
                owner.balanceListData.androidalitype = response.androidalitype;
                // Posts the same balanceListData object each time, so subscribers see later
                // replies overwrite its fields.
                EventBus.getDefault().post(owner.balanceListData);
            }
            owner.retryCount = 0;
        } catch (Exception e) {
            // A parse error, or a reply without an api code, is retried like a network failure and
            // also passed to HttpHelper's error handler.
            owner.retryCount++;
            owner.loadBalanceList();
            HttpHelper.getInstance(owner.application).handleError(callMessage, result);
        }
    }

}
