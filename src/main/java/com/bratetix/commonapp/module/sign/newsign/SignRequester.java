/*
 * Builds and posts the sign-related HTTP requests through HttpHelper, and hands each reply to a
 * callback that reads this object's fields. The event objects are created lazily, kept here and
 * reused, so each callback fills and posts the same instance every time. requestSign and
 * requestChatGroupSign store the activity that is used for toasts and error messages.
 * requestSignInfo does not set it, and its callback does not use it.
 */
package com.bratetix.commonapp.module.sign.newsign;

import android.app.Application;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.okhttp.simple.RequestParam;

public class SignRequester {
    Application application;
    CheckSignData checkSignData;
    ChatGroupSignData chatGroupSignData;
    SignData signData;
    BaseActivity activity;

    public SignRequester(Application application) {
        this.application = application;
    }

    public void requestSign(BaseActivity activity) {
        if (signData == null) {
            signData = new SignData();
        }
        this.activity = activity;
        HttpHelper.RequestParams ps = new HttpHelper.RequestParams();
        ps.setAction("sign");
        ps.put("type", "sign");
        // Sign and info calls share one endpoint and the "sign" action; only the type parameter
        // tells them apart.
        HttpHelper.getInstance(application).post(ApiUrls.apiBaseUrl + "ajax/room.php?", ps, new SignRequestCallback(this));
    }

    public void requestSignInfo() {
        if (this.checkSignData == null) {
            this.checkSignData = new CheckSignData();
        }
        HttpHelper.RequestParams ps = new HttpHelper.RequestParams();
        ps.setAction("sign");
        ps.put("type", "info");
        HttpHelper.getInstance(application).post(ApiUrls.apiBaseUrl + "ajax/room.php?", ps, new SignInfoCallback(this));
    }

    //请求群签到
    public void requestChatGroupSign(BaseActivity activity, String groupId) {
        this.activity = activity;
        if (this.chatGroupSignData == null) {
            this.chatGroupSignData = new ChatGroupSignData();
        }
        RequestParam ps = new HttpHelper.RequestParams();
        ps.put("groupid", groupId);
        HttpHelper.getInstance(application).post(ApiUrls.apiBaseUrl + "v6/chatGroup/sign?", ps, new ChatGroupSignCallback(this));
    }
}
