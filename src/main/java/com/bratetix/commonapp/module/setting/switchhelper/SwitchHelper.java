/*
 * Sends account setting changes to the server and keeps one reusable state object per setting,
 * which the package's callbacks update and post on the EventBus. Each setter records the calling
 * activity, creates its data object on first use, writes the requested state into it
 * optimistically and posts the request with a callback built from this helper. The callbacks later
 * read activity, application and the data object back through this instance. Because the data
 * object is reused, a second request for the same setting before the first reply arrives shares
 * the object with it.
 */
package com.bratetix.commonapp.module.setting.switchhelper;

import android.app.Application;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

public class SwitchHelper {

    /**
     * Replaced by every setter; the callbacks show toasts on whichever activity called most
     * recently, even for an earlier request.
     */
    BaseActivity activity;
    /**
     * Each data field stays null until its setter first runs and is then reused, so the callback
     * that reads it is only ever created after it exists.
     */
    OneToOneData oneToOneData;
    ProtectToggleData protectToggleData;
    PushToggleData pushToggleData;
    PrivateToggleData privateToggleData;
    WelcomeHideData welcomeHideData;
    RankTotalToggleData rankTotalToggleData;
    ShouFeiData shouFeiData;
    /**
     * Passed to HttpHelper.getInstance both here and in the callbacks for posting and response
     * logging.
     */
    Application application;

    public SwitchHelper(Application application) {
        this.application = application;
    }

    /**
     * Sends open as "1" or "0" with the price as money; for isOn true and price "50" the request
     * carries open=1 and money=50.
     */
    public void setOneToOneOption(BaseActivity activity, boolean isOn, String price) {
        this.activity = activity;
        if (oneToOneData == null) {
            oneToOneData = new OneToOneData();
        }
        // Set before the request so the UI can show the new state at once; OneToOneCallback
        // inverts this flag if the server rejects it.
        this.oneToOneData.isOn = isOn;
        this.oneToOneData.price = price;
        RequestParam params = new HttpHelper.RequestParams();
        params.add("open", isOn ? "1" : "0");
        params.add("money", price);
        HttpHelper.getInstance(application).post(ApiUrls.apiBaseUrl + "v6/onetoone_set?", params, new OneToOneCallback(this));
    }

    /**
     * Sends open=1 or 0 to the protect endpoint; ProtectToggleCallback reverts isOn on failure.
     */
    public void setProtect(BaseActivity activity, boolean isOn) {
        this.activity = activity;
        if (protectToggleData == null) {
            protectToggleData = new ProtectToggleData();
        }
        this.protectToggleData.isOn = isOn;
        RequestParam params = new HttpHelper.RequestParams();
        params.add("open", isOn ? "1" : "0");
        HttpHelper.getInstance(application).post(ApiUrls.apiBaseUrl + "v6/protect?", params, new ProtectToggleCallback(this));
    }

    /**
     * Uses the parameter name on_off rather than open for the push switch.
     */
    public void setPushSwitch(BaseActivity activity, boolean isOn) {
        this.activity = activity;
        if (pushToggleData == null) {
            pushToggleData = new PushToggleData();
        }
        this.pushToggleData.isOn = isOn;
        RequestParam params = new HttpHelper.RequestParams();
        params.add("on_off", isOn ? "1" : "0");
        HttpHelper.getInstance(application).post(ApiUrls.apiBaseUrl + "v6/user/switch/push?", params, new PushToggleCallback(this));
    }

    /**
     * Sends is_show=1 or 0; RankTotalToggleCallback reports the outcome.
     */
    public void setRankTotalShow(BaseActivity activity, boolean isOn) {
        this.activity = activity;
        if (rankTotalToggleData == null) {
            rankTotalToggleData = new RankTotalToggleData();
        }
        this.rankTotalToggleData.isOn = isOn;
        RequestParam params = new HttpHelper.RequestParams();
        params.add("is_show", isOn ? "1" : "0");
        HttpHelper.getInstance(application).post(ApiUrls.apiBaseUrl + "v6/totalrank/show?", params, new RankTotalToggleCallback(this));
    }

    /**
     * Sends the flag under the yinshen parameter; WelcomeHideCallback reverts isOn if the request
     * fails.
     */
    public void setWelcomeHide(BaseActivity activity, boolean isOn) {
        this.activity = activity;
        if (welcomeHideData == null) {
            welcomeHideData = new WelcomeHideData();
        }
        this.welcomeHideData.isOn = isOn;
        RequestParam params = new HttpHelper.RequestParams();
        params.add("yinshen", isOn ? "1" : "0");
        HttpHelper.getInstance(application).post(ApiUrls.apiBaseUrl + "v6/yinshen_set?", params, new WelcomeHideCallback(this));
    }

    /**
     * The privacy endpoint also takes open=1 or 0, answered by PrivateToggleCallback.
     */
    public void setPrivacy(BaseActivity activity, boolean isOn) {
        this.activity = activity;
        if (privateToggleData == null) {
            privateToggleData = new PrivateToggleData();
        }
        this.privateToggleData.isOn = isOn;
        RequestParam params = new HttpHelper.RequestParams();
        params.add("open", isOn ? "1" : "0");
        HttpHelper.getInstance(application).post(ApiUrls.apiBaseUrl + "v6/privacy/option?", params, new PrivateToggleCallback(this));
    }

    /**
     * mode goes out unchanged as type; ShouFeiCallback reports success through a flag rather than
     * by reverting mode or price.
     */
    public void setShouFeiOption(BaseActivity activity, String mode, String price) {
        this.activity = activity;
        if (shouFeiData == null) {
            shouFeiData = new ShouFeiData();
        }
        this.shouFeiData.mode = mode;
        this.shouFeiData.price = price;
        RequestParam params = new HttpHelper.RequestParams();
        params.add("type", mode);
        // A null or empty price leaves out the money parameter entirely, so the request carries
        // only type.
        if (!StringUtil.isEmptyOrNull(price)) {
            params.add("money", price);
        }
        HttpHelper.getInstance(application).post(ApiUrls.apiBaseUrl + "v6/liveroom/shoufeioption?", params, new ShouFeiCallback(this));
    }


}
