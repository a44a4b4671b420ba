package com.bratetix.commonapp.cache.message;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * Read state of the system notices, stored as one JSON string under key "MESSAGECACHE".
 * lastsysid is the newest notice seen from the server; lastsysisread tells whether it was opened.
 */
public class MessageCache implements Serializable {
    public String lastsysid;
    public boolean lastsysisread = true;

    public static MessageCache getCache(Application application) {
        SharedPreferences preferences = application.getSharedPreferences("MESSAGECACHE", Context.MODE_PRIVATE);
        String json = preferences.getString("MESSAGECACHE", "");
        MessageCache cache = null;
        if (!StringUtil.isEmptyOrNull(json)) {
            try {
                cache = new Gson().fromJson(json, MessageCache.class);
            } catch (Exception e) {
            }
        }
        return cache == null ? new MessageCache() : cache;
    }

    public static void saveCache(Application application, MessageCache cache) {
        SharedPreferences preferences = application.getSharedPreferences("MESSAGECACHE", Context.MODE_PRIVATE);
        preferences.edit().putString("MESSAGECACHE", new Gson().toJson(cache)).commit();
    }
}
