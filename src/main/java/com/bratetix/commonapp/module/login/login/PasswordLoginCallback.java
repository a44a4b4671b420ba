/*
 * Turns the reply to a username/password login into a status on LoginHelper's shared LoginData and
 * posts it on EventBus. A network failure becomes NETERROR. A reply with api_code "200" is saved
 * through saveLoginInfo and becomes SUCCESS. Any other code, or a failed save, becomes APIERROR
 * and carries the server message.
 */
package com.bratetix.commonapp.module.login.login;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.user.login.LoginResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class PasswordLoginCallback extends HttpCallback {
    final LoginHelper loginHelper;

    PasswordLoginCallback(LoginHelper loginHelper) {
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
            if (response.getApi_code().equals("200")) {
                // Passing true makes saveLoginInfo also request the user query after caching the
                // token.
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
            // Any exception lands here, including the null that Gson returns for an empty body:
            // JSONERROR is posted and the raw body is reported.
            loginHelper.loginData.status = LoginData.JSONERROR;
            EventBus.getDefault().post(loginHelper.loginData);
            HttpHelper.getInstance(loginHelper.application).reportError(callMessage, result);
        }
    }
}
