/*
 * Loads the horse list and buys horses over HTTP, stores the list in ZuoJiaCache and signals
 * listeners over EventBus. requestList answers through HorseListCallback, while refreshHorses gets
 * its response back directly and posts notifyData itself. requestList and buyHorse each overwrite
 * the activity field, which both callbacks read, so feedback goes to the most recent caller.
 */
package com.bratetix.commonapp.module.zuojia;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.cache.zuojia.ZuoJiaCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.zuojia.HorseGroup;
import com.bratetix.commonapp.pojo.zuojia.HorseListResponse;
import com.bratetix.commonapp.util.ExecuteResponse;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;

import org.greenrobot.eventbus.EventBus;

public class ZuoJiaManager {
    Application application;
    BaseActivity activity;

    ZuoJiaNotifyData notifyData;
    ZuoJiaBuyResult buyResult;

    public ZuoJiaManager(Application application) {
        this.application = application;
        // One notifyData instance is reused for every list post; buyResult is created lazily in
        // buyHorse and reused the same way.
        notifyData = new ZuoJiaNotifyData();
    }

    public static void postQueryEvent() {
        EventBus.getDefault().post(new ZuoJiaQueryData());
    }

    private void loadListSync() {
        // The response comes back directly and is parsed here with a null activity, so a parse
        // error is only reported, not shown.
        ExecuteResponse response = HttpHelper.getInstance(application).executeRequest(ApiUrls.apiBaseUrl + "v6/horse/list?", null, new HorseListSyncCallback(this));
        if (response != null) {
            String body = null;
            try {
                body = response.body().string();
            } catch (IOException e) {
            }
            if (body != null) {
                parseList(response.getCall(), null, body);
            }
        }
    }

    public void refreshHorses() {
        loadListSync();
        EventBus.getDefault().post(notifyData);
    }

    public void requestList(BaseActivity activity) {
        this.activity = activity;
        HttpHelper.getInstance(application).request(ApiUrls.apiBaseUrl + "v6/horse/list?", null, new HorseListCallback(this));
    }


    /**
     * Returns null when the code is not "200" or parsing throws. A "200" reply with no data
     * returns an empty list, and that empty list is also cached, replacing what was stored.
     */
    ArrayList<HorseGroup> parseList(CallMessage call, BaseActivity activity, String backString) {
        ArrayList<HorseGroup> data = null;
        try {
            HorseListResponse response = new Gson().fromJson(backString, HorseListResponse.class);
            if (response.getApi_code().equals("200")) {
                data = response.data;
                if (data == null) {
                    data = new ArrayList<>();
                }
                ZuoJiaCache.saveCache(application, data);
            }
        } catch (Exception e) {
            if (activity != null) {
                activity.showParseError();
            }
            HttpHelper.getInstance(application).reportParseError(call, backString);
        }
        return data;
    }

    public void buyHorse(BaseActivity activity, String bb_id, String horseid) {
        this.activity = activity;
        if (buyResult == null) {
            buyResult = new ZuoJiaBuyResult();
        }
        // bb_id goes as a request parameter, while horseid is put into the URL path.
        RequestParam param = new HttpHelper.RequestParams();
        param.add("bb_id", bb_id);
        HttpHelper.getInstance(application).request(ApiUrls.apiBaseUrl + "v6/horse/buy/" + horseid + "?", param, new BuyCallback(this));

    }
}
