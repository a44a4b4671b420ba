package com.bratetix.commonapp.cache.gift;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.gift.Gift;

import java.util.ArrayList;

import lib.util.StringUtil;

/**
 * The gift list last given by the server, stored as one JSON list under key "GIFTCACHE".
 */
public class GiftCache {

    /**
     * Never null: an empty list when nothing (or nothing readable) is stored.
     */
    public static ArrayList<Gift> getGiftCache(Application application) {
        String json = application.getSharedPreferences("GIFTCACHE", Context.MODE_PRIVATE).getString("GIFTCACHE", "");
        ArrayList<Gift> gifts = null;
        if (!StringUtil.isEmptyOrNull(json)) {
            try {
                gifts = new Gson().fromJson(json, new GiftListType().getType());
            } catch (Exception e) {
            }
        }
        return gifts == null ? new ArrayList<Gift>() : gifts;
    }

    public static void saveCache(Application application, ArrayList<Gift> gifts) {
        application.getSharedPreferences("GIFTCACHE", Context.MODE_PRIVATE).edit().putString("GIFTCACHE", new Gson().toJson(gifts)).commit();
    }
}
