/*
 * Turns a generic API response into UI feedback on the RoomManager's activity. An api_code of
 * "200" shows the server message as a success and any other code shows it as an error. Network
 * failures show a network error. A parse failure, including a missing api_code, shows a parse
 * error and reports the raw response through HttpHelper.
 */
package com.bratetix.commonapp.module.room;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

class ApiResultCallback extends CallBack {
    final RoomManager presenter;

    ApiResultCallback(RoomManager request) {
        presenter = request;
    }

    @Override
    public void onFailure(CallMessage call, Throwable e) {
        super.onFailure(call, e);
        presenter.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage call, String response) {
        super.onSuccess(call, response);
        try {
            // Any exception in this block lands in the catch below, including an NPE when the body
            // parses to null or lacks api_code.
            ResponseResult result = new Gson().fromJson(response, ResponseResult.class);
            if (result.getApi_code().equals("200")) {
                presenter.activity.showApiSuccess(result.getApi_msg());
            } else {
                presenter.activity.showApiError(result.getApi_msg());
            }
        } catch (Exception e) {
            presenter.activity.showParseError();
            HttpHelper.getInstance(presenter.application).reportError(call, response);
        }
    }
}
