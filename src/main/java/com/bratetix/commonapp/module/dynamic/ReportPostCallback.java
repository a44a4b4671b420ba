/*
 * Turns the reply to a report request into a message on the manager's activity. Code "200" shows
 * the server's text as success, any other code shows it as an error, and a request failure shows a
 * network error. A reply that cannot be parsed goes to HttpHelper's parse-error handling and shows
 * nothing.
 */
package com.bratetix.commonapp.module.dynamic;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Shows the server's answer to a report.
 */
class ReportPostCallback extends HttpCallback {
    final DynamicManager manager;

    ReportPostCallback(DynamicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        // manager.activity must be set for as long as the request runs.
        manager.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            ResponseResult response = new Gson().fromJson(result, ResponseResult.class);
            if ("200".equals(response.getApi_code())) {
                manager.activity.showSuccess(response.getApi_msg());
            } else {
                manager.activity.showError(response.getApi_msg());
            }
        } catch (Exception e) {
            HttpHelper.getInstance(manager.application).handleParseError(callMessage, result);
        }
    }
}
