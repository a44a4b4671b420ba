/*
 * Turns the reply to an OAuth login into a status on LoginHelper's shared LoginData and posts it
 * on EventBus. A network failure becomes NETERROR. An api_code other than "200", or a failed save,
 * becomes APIERROR with the server message. Any exception while parsing becomes JSONERROR and also
 * sends an error report.
 */
package com.bratetix.commonapp.module.login.login;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.user.login.LoginResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class OauthLoginCallback extends HttpCallback {
    final LoginHelper loginHelper;

    OauthLoginCallback(LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable e) {
        loginHelper.loginData.status = LoginData.NETERROR;
        EventBus.getDefault().post(loginHelper.loginData);
    }


    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            Gson gson = new Gson();
            LoginResponse response = gson.fromJson(result, LoginResponse.class);
            // Only the string "200" counts as success. A null reply or a missing api_code throws
            // here and falls into the JSONERROR branch.
            if (response.getApi_code().equals("200")) {
                if (loginHelper.saveLoginInfo(response, true)) {
                    loginHelper.loginData.status = LoginData.SUCCESS;
                    // Unlike the password and phone callbacks, this one also copies isRegist from
                    // the response.
                    loginHelper.loginData.isRegist = response.isRegist();
                    EventBus.getDefault().post(loginHelper.loginData);
                } else {
                    loginHelper.loginData.status = LoginData.APIERROR;
                    loginHelper.loginData.msg = response.getMsg();
                    EventBus.getDefault().post(loginHelper.loginData);
                }
            } else {
                loginHelper.loginData.status = LoginData.APIERROR;
                loginHelper.loginData.msg = response.getMsg();
                EventBus.getDefault().post(loginHelper.loginData);
            }
        } catch (Exception e) {
            loginHelper.loginData.status = LoginData.JSONERROR;
            EventBus.getDefault().post(loginHelper.loginData);
            HttpHelper.getInstance(loginHelper.application).reportError(callMessage, result);
        }
    }
}
