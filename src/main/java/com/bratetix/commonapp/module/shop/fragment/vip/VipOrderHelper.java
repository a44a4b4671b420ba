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
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Places a VIP order for a user number, the same way the mount shop buys a mount: success posts a
 * ZuoJiaBuyResult (the buy screen closes on it) and refreshes the user data.
 */
public class VipOrderHelper {
    final Application application;
    BaseActivity activity;
    ZuoJiaBuyResult buyResult;

    public VipOrderHelper(Application application) {
        this.application = application;
    }

    public void buyVip(BaseActivity activity, String bb_id, String vipid) {
        this.activity = activity;
        if (buyResult == null) {
            buyResult = new ZuoJiaBuyResult();
        }
        RequestParam param = new HttpHelper.RequestParams();
        param.add("bb_id", bb_id);
        HttpHelper.getInstance(application).request(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.vipBuy + vipid + "?", param, new VipBuyCallback());
    }

    class VipBuyCallback extends SimpleCallback {
        @Override
        public void onFailure(CallMessage call, Throwable t) {
            activity.showNetError();
        }

        @Override
        public void onSuccess(CallMessage call, String backString) {
            try {
                ResponseResult responseResult = new Gson().fromJson(backString, ResponseResult.class);
                if (responseResult.getApi_code().equals("200")) {
                    EventBus.getDefault().post(buyResult);
                    UserActionManager.requestUserQuery();
                } else {
                    activity.showToast(responseResult.getApi_msg());
                }
            } catch (Exception e) {
                activity.showParseError();
                HttpHelper.getInstance(application).reportParseError(call, backString);
            }
        }
    }
}
