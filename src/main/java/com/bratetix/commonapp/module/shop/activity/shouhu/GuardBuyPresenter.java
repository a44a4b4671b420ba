/*
 * Sends guard-list and guard-purchase requests through HttpHelper's shared instance and gives each
 * request a callback built with this presenter. Each request method creates its result holder on
 * first use and reuses it on later calls. buyGuard records the calling activity and shows its
 * progress indicator before posting, so the activity passed in must still be alive while the
 * request runs.
 */
package com.bratetix.commonapp.module.shop.activity.shouhu;

import android.app.Application;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

public class GuardBuyPresenter {

    public Application application;

    ShouHuBuyListData guardListData;
    ShouHuBuyResult buyResult;

    BaseActivity activity;

    public GuardBuyPresenter(Application application) {
        this.application = application;
    }

    /**
     * The userid argument is sent as the roomnumber parameter.
     */
    public void loadGuardList(String userid) {
        // Created only once; later calls reuse the same holder.
        if (guardListData == null) {
            guardListData = new ShouHuBuyListData();
        }
        RequestParam requestParams = new HttpHelper.AppRequestParam();
        requestParams.add("roomnumber", userid);
        String url = ApiUrls.apiBaseUrl + "v6/vip/guard?";
        HttpHelper.getInstance(application).post(url, requestParams, new GuardListCallback(this));
    }

    public void buyGuard(BaseActivity activity, String toUserId, String type, String guard) {
        // Passes a null inroom, so that parameter is left out of the request.
        buyGuard(activity, toUserId, type, guard, null);
    }

    public void buyGuard(BaseActivity activity, String toUserId, String type, String guard, String inroom) {
        this.activity = activity;
        if (buyResult == null) {
            buyResult = new ShouHuBuyResult();
        }
        RequestParam requestParams = new HttpHelper.AppRequestParam();
        requestParams.add("guard_userid", toUserId);
        requestParams.add("type", type);
        // inroom and guard are sent only when non-empty, while guard_userid and type are always
        // sent.
        if (!StringUtil.isEmptyOrNull(inroom)) {
            requestParams.add("inroom", inroom);
        }
        if (!StringUtil.isEmptyOrNull(guard)) {
            requestParams.add("guard", guard);
        }
        this.activity.showProgress();
        String url = ApiUrls.apiBaseUrl + "ajax/buy_guard.php?";
        HttpHelper.getInstance(application).post(url, requestParams, new GuardBuyCallback(this));
    }
}
