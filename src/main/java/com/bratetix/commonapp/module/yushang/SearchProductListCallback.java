/*
 * Handles the search reply from searchProducts by putting the parsed product list into the api's
 * shared SearchProductListData, which is posted on EventBus after every reply. A network failure,
 * a code other than 200, or an exception while parsing leaves list null, and that is the only
 * failure signal subscribers get.
 */
package com.bratetix.commonapp.module.yushang;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.yushang.ProduceListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

import org.greenrobot.eventbus.EventBus;

class SearchProductListCallback extends CallBack {

    final YuShangApi api;

    SearchProductListCallback(YuShangApi api) {
        this.api = api;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        api.searchProductListData.list = null;
        EventBus.getDefault().post(api.searchProductListData);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String data) {
        try {
            ProduceListResponse response = new Gson().fromJson(data, ProduceListResponse.class);
            if ("200".equals(response.getApi_code())) {
                api.searchProductListData.list = response.data;
            } else {
                api.searchProductListData.list = null;
            }
        } catch (Exception e) {
            // The holder is reused between searches, so clearing list here keeps an earlier result
            // from being posted again as if it were new.
            api.searchProductListData.list = null;
            HttpHelper.getInstance(api.application).handleParseError(callMessage, data);
        }
        EventBus.getDefault().post(api.searchProductListData);
    }
}
