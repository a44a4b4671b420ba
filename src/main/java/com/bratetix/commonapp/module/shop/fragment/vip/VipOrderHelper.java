/*
 * Sends the VIP purchase request for one user number and turns the reply into effects on the given
 * activity. A network failure shows the activity's network error. A parsed reply with code "200"
 * posts a ZuoJiaBuyResult on the default EventBus and asks for a fresh user query. Any other code
 * toasts the server's message, and a reply that cannot be parsed shows a parse error and reports
 * the body.
 */
package com.bratetix.commonapp.module.shop.fragment.vip;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.zuojia.ZuoJiaBuyResult;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Buys a VIP membership for the user with the given number, the same way ZuoJiaManager buys a
 * horse: success posts the shop's buy result (ZuoJiaBuyResult) and refreshes the user, any other
 * reply shows the server's message.
 */
public class VipOrderHelper {
    private Application application;
    /**
     * Created on the first purchase and then reused, so every success from this helper posts the
     * same instance.
     */
    private ZuoJiaBuyResult buyResult;

    public VipOrderHelper(Application application) {
        this.application = application;
    }

    public void buyVip(final BaseActivity activity, String usernumber, String vipId) {
        if (buyResult == null) {
            buyResult = new ZuoJiaBuyResult();
        }
        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("bb_id", usernumber);
        // The VIP id is part of the path, while the user number goes as the bb_id parameter.
        HttpHelper.getInstance(application).request(ApiUrls.apiBaseUrl + "v6/vip/buy/" + vipId + "?", param, new SimpleCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable t) {
                activity.showNetError();
            }

            @Override
            public void onSuccess(CallMessage call, String body) {
                try {
                    // An empty or "null" body makes Gson return null. The getApi_code call then
                    // throws and also ends in the catch below.
                    ResponseResult result = new Gson().fromJson(body, ResponseResult.class);
                    if ("200".equals(result.getApi_code())) {
                        EventBus.getDefault().post(buyResult);
                        UserActionManager.requestUserQuery();
                    } else {
                        activity.showToast(result.getApi_msg());
                    }
                } catch (Exception e) {
                    activity.showParseError();
                    HttpHelper.getInstance(application).reportParseError(call, body);
                }
            }
        });
    }
}
