/*
 * Validates the registration form and, when it passes, posts it to the register endpoint,
 * reporting every step as a status on one reused RegistData. Status 0 is posted just before the
 * request is sent. An accepted reply is handed to LoginHelper as login type "1", so status 4 means
 * the session was saved as well.
 */
package com.bratetix.commonapp.module.login.regist;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.login.login.LoginHelper;
import com.bratetix.commonapp.pojo.user.login.LoginResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Checks the registration input and registers by mobile and code, posting each result as a
 * RegistData status. A registered account is logged in at once, like a password login.
 */
public class RegistHelper {
    private final Application application;
    private final RegistData registData = new RegistData();

    public RegistHelper(Application application) {
        this.application = application;
    }

    /**
     * tuijianren, the referrer, is sent only when given.
     */
    public void regist(String mobile, String code, String pwd, String pwdConfirm, String tuijianren) {
        // Checks run in the order mobile, code, password, confirmation and stop at the first miss;
        // e.g. an empty code with an empty password posts only 7.
        if (TextUtils.isEmpty(mobile)) {
            post(5, null);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            post(7, null);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            post(8, null);
            return;
        }
        // pwd is non-empty here, so a null pwdConfirm just fails the match and posts 6.
        if (!pwd.equals(pwdConfirm)) {
            post(6, null);
            return;
        }
        post(0, null);
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("mobile", mobile);
        params.add("code", code);
        params.add("password", pwd);
        if (!TextUtils.isEmpty(tuijianren)) {
            params.add("tuijianren", tuijianren);
        }
        HttpHelper.getInstance(application).post(ApiUrls.apiBaseUrl + "v6/users/register?", params, new HttpListener() {
            @Override
            public void onFailure(CallMessage message, Throwable throwable) {
                post(1, null);
            }

            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    LoginResponse response = new Gson().fromJson(result, LoginResponse.class);
                    // Any api_code other than "200" reports the server's msg as status 3. A
                    // missing field or bad JSON throws into the catch and gives 2.
                    if (!response.getApi_code().equals("200")) {
                        post(3, response.getMsg());
                        return;
                    }
                    LoginHelper loginHelper = new LoginHelper(application);
                    loginHelper.setLoginType("1");
                    // When saving the login fails, the status is 3 with the same reply's msg, not
                    // 4.
                    if (loginHelper.saveLoginInfo(response, true)) {
                        post(4, null);
                    } else {
                        post(3, response.getMsg());
                    }
                } catch (Exception e) {
                    // Status 2 covers parse errors and also any exception thrown while saving the
                    // login; the raw reply is reported too.
                    post(2, null);
                    HttpHelper.getInstance(application).reportError(message, result);
                }
            }
        });
    }

    private void post(int status, String msg) {
        registData.status = status;
        registData.msg = msg;
        EventBus.getDefault().post(registData);
    }
}
