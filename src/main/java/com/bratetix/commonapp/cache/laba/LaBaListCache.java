package com.bratetix.commonapp.cache.laba;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.laba.LaBaItemData;

import java.util.ArrayList;

/**
 * The latest horn (laba) messages, stored as one JSON list under key "LABALISTCACHE".
 */
public class LaBaListCache {

    public static void saveCache(Application application, ArrayList<LaBaItemData> items) {
        String json = new Gson().toJson(items, new LaBaItemListType().getType());
        application.getSharedPreferences("LABALISTCACHE", Context.MODE_PRIVATE).edit().putString("LABALISTCACHE", json).commit();
    }
}
