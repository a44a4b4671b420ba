/*
 * Fetches the company verification data. A 200 reply is kept in manager.companyAuthData, and the
 * same object is posted on EventBus. Any other code shows the server message. A network or parse
 * failure shows an error on the manager's activity.
 */
package com.bratetix.commonapp.module.identy;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.identy.merge.pojo.QiYeAuthDataResponse;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

/**
 * Keeps the company's verification data in the manager and posts it.
 */
class QiYeAuthDataCallback extends CallBack {
    final IdentityManager manager;

    QiYeAuthDataCallback(IdentityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        manager.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            QiYeAuthDataResponse response = new Gson().fromJson(result, QiYeAuthDataResponse.class);
            if ("200".equals(response.getApi_code())) {
                // The reply is stored before the post, so a subscriber that reads the manager
                // already sees the new data.
                manager.companyAuthData = response;
                EventBus.getDefault().post(response);
            } else {
                // A code other than 200 shows the server message and posts nothing.
                manager.activity.showError(response.getApi_msg());
            }
        } catch (Exception e) {
            // A parse failure is shown to the user and also reported with the raw body.
            manager.activity.showParseError();
            HttpHelper.getInstance(manager.application).reportParseError(callMessage, result);
        }
    }
}
