/*
 * Sends two GET requests with the Application-scoped HttpHelper. queryGiftList replaces the app's
 * gift list in GiftCache only when the reply has code 200 and a list; any other outcome keeps the
 * old cache and posts nothing. loadGiftList posts a UserGiftPhotoData for the asked user once the
 * request succeeds, with gifts filled only on code 200. The static refresh only posts an event and
 * makes no request itself.
 */
package com.bratetix.commonapp.module.gift;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.user.gift.UserGiftPhotoData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleHttpCallback;

/**
 * The gift list of the app (kept in GiftCache) and the gifts a user received (posted as
 * UserGiftPhotoData).
 */
public class GiftListManager {
    private final Application application;

    public GiftListManager(Application application) {
        this.application = application;
    }

    /**
     * Asks AppService to fetch the gift list.
     */
    public static void refresh() {
        // A fresh GiftQueryData is posted on each call; the fetch is done by whichever subscriber
        // handles it.
        EventBus.getDefault().post(new GiftQueryData());
    }

    public void queryGiftList() {
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.giftList, new HttpHelper.RequestParams(), new SimpleHttpCallback() {
            @Override
            public void onSuccess(CallMessage call, String s) {
                try {
                    GiftListResponse result = new Gson().fromJson(s, GiftListResponse.class);
                    // A reply with no data list is skipped, so it cannot overwrite the cached
                    // list.
                    if (result.getApi_code().equals("200") && result.data != null) {
                        GiftCache.saveCache(application, result.data);
                    }
                } catch (Exception e) {
                    HttpHelper.getInstance(application).onParseError(call, s);
                }
            }
        });
    }

    public void loadGiftList(final String userid) {
        RequestParam params = new HttpHelper.RequestParams();
        params.add("userid", userid);
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.mygiftList, params, new SimpleHttpCallback() {
            @Override
            public void onSuccess(CallMessage call, String s) {
                UserGiftPhotoData data = new UserGiftPhotoData();
                // The user id is set before parsing, so subscribers can match the event to its
                // user even when parsing fails.
                data.userid = userid;
                try {
                    GiftListResponse result = new Gson().fromJson(s, GiftListResponse.class);
                    if (result.getApi_code().equals("200")) {
                        data.gifts = result.data;
                    }
                } catch (Exception e) {
                    HttpHelper.getInstance(application).onParseError(call, s);
                }
                // Posted after parse errors and non-200 codes too; gifts is then left unset.
                EventBus.getDefault().post(data);
            }
        });
    }

    static class GiftListResponse extends ResponseResult {
        ArrayList<Gift> data;
    }
}
