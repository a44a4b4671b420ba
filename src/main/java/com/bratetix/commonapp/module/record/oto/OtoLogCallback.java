/*
 * Handles the HTTP reply for one page of one-to-one call logs. It parses the JSON with Gson,
 * stores the page items in the loader's shared listData and posts that object on the default
 * EventBus for OtoRecordActivity. Every path posts the event, including failure, a non-200
 * api_code and a parse exception, and list is set to null whenever no data was obtained.
 */
package com.bratetix.commonapp.module.record.oto;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.oto.OtoLogListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

class OtoLogCallback extends SimpleCallback {
    final OtoRecordListLoader loader;

    OtoLogCallback(OtoRecordListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(CallMessage msg, Throwable e) {
        super.onFailure(msg, e);
        loader.listData.list = null;

        EventBus.getDefault().post(loader.listData);
    }

    @Override
    public void onSuccess(CallMessage msg, String result) {
        super.onSuccess(msg, result);
        try {
            OtoLogListResponse response = new Gson().fromJson(result, OtoLogListResponse.class);
            if (response.getApi_code().equals("200")) {
                loader.listData.list = response.data;
            } else {

                loader.listData.list = null;
            }
        } catch (Exception e) {
            loader.listData.list = null;
            HttpHelper.getInstance(loader.application).handleError(msg, result);
        }
        EventBus.getDefault().post(loader.listData);
    }
}
