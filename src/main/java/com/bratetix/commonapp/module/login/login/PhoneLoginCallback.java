/*
 * Turns the reply to a phone-code login into a status on LoginHelper's shared LoginData and posts
 * it on EventBus. PhoneCodeActivity matches that event by the hashCode set in phoneLogin. Unlike
 * the other login callbacks, this one first calls the HttpCallback base methods. It then sets
 * NETERROR on failure, SUCCESS after saving an api_code "200" reply, APIERROR with the message
 * otherwise, and JSONERROR when parsing throws.
 */
package com.bratetix.commonapp.module.login.login;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.user.login.LoginResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class PhoneLoginCallback extends HttpCallback {
    final LoginHelper loginHelper;

    PhoneLoginCallback(LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable e) {
        super.onFailure(callMessage, e);
        loginHelper.loginData.status = LoginData.NETERROR;
        EventBus.getDefault().post(loginHelper.loginData);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        super.onSuccess(callMessage, result);
        try {
            Gson gson = new Gson();
            LoginResponse response = gson.fromJson(result, LoginResponse.class);
            if (response.getApi_code().equals("200")) {
                // A failed save is reported as APIERROR even though the server accepted the code.
                if (loginHelper.saveLoginInfo(response, true)) {
                    loginHelper.loginData.status = LoginData.SUCCESS;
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
            // Sends the raw body and the call details to HttpHelper's error reporting.
            HttpHelper.getInstance(loginHelper.application).reportError(callMessage, result);
        }
    }
}
