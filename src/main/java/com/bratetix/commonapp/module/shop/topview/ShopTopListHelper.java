/*
 * Builds the shop top-tab request from resources, turns it into JSON with Gson and parses that
 * same string as a ShopTopListResponse in the same call. A successful response has each item's
 * selected flag set from isDefaultOn. The items and the type last given to setType are then posted
 * on the EventBus in one shared ShopTopData. load guards the whole path with the loading flag, and
 * every failure in handleResponse goes back through retryLoad. setType must run before load for
 * the posted type to match.
 */
package com.bratetix.commonapp.module.shop.topview;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.bratetix.commonapp.flavors.ShopTopFlavor;
import com.bratetix.commonapp.pojo.shop.top.ShopTopItem;
import com.bratetix.commonapp.pojo.shop.top.ShopTopListResponse;

import java.util.ArrayList;

import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

public class ShopTopListHelper {
    public static final String TAG = "ShopTopListHelper";
    private Application application;
    private Activity activity;
    /**
     * Posted with the data; stays 0 unless setType is called first.
     */
    private int type = 0;
    private boolean loading = false;

    public ShopTopListHelper(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;

        // One ShopTopData instance is reused for every post, so subscribers receive the same
        // object each time with its fields overwritten.
        data = new ShopTopData();
    }


    /**
     * The request object comes from ShopTopFlavor, so its content depends on the build flavor's
     * resources.
     */
    private String buildRequestJson() {
        Object request = ShopTopFlavor.buildShopTopList(activity.getResources());
        Gson gson = new Gson();
        return gson.toJson(request);
    }

    private void retryLoad() {
        load();
    }

    /**
     * Any failure, including a null api code or null response, leads back to load, which returns
     * at once while a load is already running.
     */
    private void handleResponse(String json) {
        try {
            Log.d(TAG, json);
            Gson gson = new Gson();
            ShopTopListResponse response = gson.fromJson(json, ShopTopListResponse.class);
            if (!response.getApi_code().equals("200")) {
                retryLoad();
                return;
            }

            ArrayList<ShopTopItem> list = response.data;
            if (ListUtil.isEmptyOrNull(list)) {
                retryLoad();
                return;
            }
            // Resets every item, so a stale selected flag from an earlier response cannot survive.
            for (ShopTopItem item : list) {
                if (item.isDefaultOn()) {
                    item.selected = true;
                } else {
                    item.selected = false;
                }
            }
            data.items = list;
            data.type = type;
            EventBus.getDefault().post(data);
        } catch (Exception e) {
            retryLoad();
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The built request JSON is handed straight to handleResponse; a nested call from retryLoad
     * returns at once while a load is running.
     */
    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        try {
            String json = buildRequestJson();
            handleResponse(json);
        } finally {
            // The flag is cleared in finally, so an exception escaping handleResponse cannot leave
            // later load calls blocked.
            loading = false;
        }
    }

    private ShopTopData data;
}
