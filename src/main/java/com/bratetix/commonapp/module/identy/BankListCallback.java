/*
 * Parses the bank list reply and passes it on through EventBus. It reuses the manager's single
 * BankListData object, so subscribers get the same instance each time with only its list replaced.
 * A reply whose code is not 200 posts nothing.
 */
package com.bratetix.commonapp.module.identy;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.iden.BankItem;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

/**
 * Posts the banks in the manager's BankListData.
 */
class BankListCallback extends CallBack {
    final IdentityManager manager;

    BankListCallback(IdentityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            BankListResponse response = new Gson().fromJson(result, BankListResponse.class);
            if ("200".equals(response.getApi_code())) {
                // The list can be null when the reply had no data array, and subscribers must
                // allow for that.
                manager.bankList.list = response.data;
                EventBus.getDefault().post(manager.bankList);
            }
        } catch (Exception e) {
            HttpHelper.getInstance(manager.application).reportParseError(callMessage, result);
        }
    }

    /**
     * The reply shape: the common code and message fields plus the bank array under data.
     */
    static class BankListResponse extends ResponseResult {
        ArrayList<BankItem> data;
    }
}
