package com.bratetix.commonapp.cache.function;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;

import java.io.Serializable;
import java.util.ArrayList;

import lib.util.DateUtil;
import lib.util.StringUtil;

/**
 * The personal-center function lists last given by the server, as one JSON string under key
 * "PERSONALFUNCACHE", and the update time of each tapped function under "CACHE_UPTIME" + its tag.
 */
public class PersonalFunCache implements Serializable {
    /**
     * How long a cached list is served before it is asked for again.
     */
    private static final long REFRESH_MS = 60 * 60 * 1000L;

    public ArrayList<FunctionItem> cacheFunctions;
    public ArrayList<FunctionItem> cacheFunctions_top;
    public long cacheTime;

    public boolean needRefresh() {
        return DateUtil.getCurrentMS() - cacheTime > REFRESH_MS;
    }

    /**
     * Null when nothing is cached, or the cache was cleared by saving null.
     */
    public static PersonalFunCache getCache(Application application) {
        String json = prefs(application).getString("PERSONALFUNCACHE", "");
        if (StringUtil.isEmptyOrNull(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, PersonalFunCache.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveCache(Application application, PersonalFunCache cache) {
        prefs(application).edit().putString("PERSONALFUNCACHE", cache == null ? "" : new Gson().toJson(cache)).commit();
    }

    /**
     * The update time seen when the item was last tapped, 0 if never.
     */
    public static long getUpTime(Application application, FunctionItem item) {
        return prefs(application).getLong("CACHE_UPTIME" + item.tag, 0);
    }

    public static void saveUpTime(Application application, FunctionItem item) {
        long upTime;
        try {
            upTime = Long.valueOf(item.update_time);
        } catch (Exception e) {
            upTime = 0;
        }
        prefs(application).edit().putLong("CACHE_UPTIME" + item.tag, upTime).commit();
    }

    private static SharedPreferences prefs(Application application) {
        return application.getSharedPreferences("PERSONALFUNCACHE", Context.MODE_PRIVATE);
    }
}
