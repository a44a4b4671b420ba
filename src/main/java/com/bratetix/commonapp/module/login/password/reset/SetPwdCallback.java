/*
 * Handles the reply to a PwdSetter request and turns it into a PwdData status. An api_code of
 * "200" gives 4, and any other code gives 3 with the server's msg. Any exception while parsing or
 * reading the reply gives 2 and is reported, and a transport failure gives 1. Both outcomes set
 * PwdSetter.idle back to true so the next submit can run.
 */
package com.bratetix.commonapp.module.login.password.reset;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

import org.greenrobot.eventbus.EventBus;

class SetPwdCallback extends HttpListener {

    /**
     * Status updates write into pwdSetter's shared PwdData and reopen pwdSetter.idle, so this
     * callback must run for every request PwdSetter starts.
     */
    final PwdSetter pwdSetter;

    SetPwdCallback(PwdSetter pwdSetter) {
        this.pwdSetter = pwdSetter;
    }

    @Override
    public void onSuccess(CallMessage message, String body) {
        try {
            Gson gson = new Gson();
            // Gson returns null for an empty body, so the next line's getApi_code call throws and
            // lands in the catch as status 2.
            ResponseResult result = gson.fromJson(body, ResponseResult.class);
            if (result.getApi_code().equals("200")) {

                pwdSetter.pwdData.status = 4;
                EventBus.getDefault().post(pwdSetter.pwdData);

            } else {
                pwdSetter.pwdData.status = 3;
                pwdSetter.pwdData.msg = result.getMsg();
                EventBus.getDefault().post(pwdSetter.pwdData);

            }
        } catch (Exception e) {
            pwdSetter.pwdData.status = 2;
            EventBus.getDefault().post(pwdSetter.pwdData);
            HttpHelper.getInstance(pwdSetter.app).reportError(message, body);
        }
        pwdSetter.idle = true;

    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {
        pwdSetter.idle = true;
        pwdSetter.pwdData.status = 1;
        EventBus.getDefault().post(pwdSetter.pwdData);
    }
}
