/*
 * Keeps the single accepted-terms flag as Gson JSON in a private preference file of its own.
 * getCache returns a fresh instance with checked false whenever nothing is stored or parsing
 * throws. Setting checked has no lasting effect until the instance is handed to saveCache.
 */
package com.bratetix.commonapp.cache.userlaunch;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * Whether the user accepted the forced terms page, stored as one JSON string under key "TIAOKUANCHECK".
 */
public class TiaoKuanCheck implements Serializable {
    /**
     * False until saved as true, so an unreadable or cleared cache asks for the terms again.
     */
    public boolean checked;

    public static TiaoKuanCheck getCache(Application application) {
        String json = application.getSharedPreferences("TIAOKUANCHECK", Context.MODE_PRIVATE).getString("TIAOKUANCHECK", "");
        TiaoKuanCheck cache = null;
        if (!StringUtil.isEmptyOrNull(json)) {
            try {
                cache = new Gson().fromJson(json, TiaoKuanCheck.class);
            } catch (Exception e) {
            }
        }
        return cache == null ? new TiaoKuanCheck() : cache;
    }

    public static void saveCache(Application application, TiaoKuanCheck cache) {
        application.getSharedPreferences("TIAOKUANCHECK", Context.MODE_PRIVATE).edit().putString("TIAOKUANCHECK", new Gson().toJson(cache)).commit();
    }
}
