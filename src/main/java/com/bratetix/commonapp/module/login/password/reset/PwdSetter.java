package com.bratetix.commonapp.module.login.password.reset;

import android.app.Application;
import android.text.TextUtils;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.RequestParam;

import org.greenrobot.eventbus.EventBus;

/**
 * Checks the password input and sends it to the server, posting each result as a PwdData status on
 * the event bus.
 */
public class PwdSetter {

    Application app;
    // true while no request is running
    boolean idle;
    /**
     * One PwdData is reused for every event, so a subscriber sees its fields change with later
     * posts.
     */
    PwdData pwdData;

    public PwdSetter(Application application) {
        this.app = application;
        this.idle = true;
        pwdData = new PwdData();
    }

    /**
     * The logged-in user sets a password, proving the mobile with the code sent to it.
     */
    public void setPwd(String mobile, String code, String pwd, String pwdConfirm) {
        submit(ApiUrls.usersSetPwd, mobile, code, pwd, pwdConfirm);
    }

    /**
     * A user who forgot the password sets a new one with the mobile and the code sent to it.
     */
    public void resetPwd(String mobile, String code, String pwd, String pwdConfirm) {
        submit(ApiUrls.usersResetPwd, mobile, code, pwd, pwdConfirm);
    }

    private void submit(String path, String mobile, String code, String pwd, String pwdConfirm) {
        // Taps while a request is running are dropped silently, with no event.
        if (!idle) {
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            // An empty password and an empty confirmation both post status 8.
            pwdData.status = 8;
            EventBus.getDefault().post(pwdData);
            return;
        }

        if (TextUtils.isEmpty(pwdConfirm)) {
            pwdData.status = 8;
            EventBus.getDefault().post(pwdData);
            return;
        }

        if (!pwd.equals(pwdConfirm)) {
            pwdData.status = 6;
            EventBus.getDefault().post(pwdData);
            return;
        }

        // The gate closes before the request is sent and opens again only in SetPwdCallback.
        idle = false;
        pwdData.status = 0;
        EventBus.getDefault().post(pwdData);

        SetPwdCallback callback = new SetPwdCallback(this);
        RequestParam params = new HttpHelper.RequestParams();
        params.add("mobile", mobile);
        params.add("code", code);
        params.add("password", pwd);
        HttpHelper.getInstance(app).request(ApiUrls.apiBaseUrl + "v6/" + path, params, callback);
    }
}
