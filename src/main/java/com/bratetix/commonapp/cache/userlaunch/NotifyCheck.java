/*
 * Keeps one flag, checked, as Gson JSON in its own private preference file. getCache returns a new
 * instance with checked false when nothing is stored or the JSON cannot be read. A change to
 * checked persists only once it is passed to saveCache.
 */
package com.bratetix.commonapp.cache.userlaunch;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * Whether the notification-settings dialog was shown once, stored as one JSON string under key "NOTIFYCHECK".
 */
public class NotifyCheck implements Serializable {
    /**
     * False by default, so a fresh install or an unreadable cache reads as not yet shown.
     */
    public boolean checked;

    public static NotifyCheck getCache(Application application) {
        String json = application.getSharedPreferences("NOTIFYCHECK", Context.MODE_PRIVATE).getString("NOTIFYCHECK", "");
        NotifyCheck cache = null;
        if (!StringUtil.isEmptyOrNull(json)) {
            try {
                cache = new Gson().fromJson(json, NotifyCheck.class);
            } catch (Exception e) {
            }
        }
        return cache == null ? new NotifyCheck() : cache;
    }

    public static void saveCache(Application application, NotifyCheck cache) {
        // commit writes synchronously and replaces the whole stored object.
        application.getSharedPreferences("NOTIFYCHECK", Context.MODE_PRIVATE).edit().putString("NOTIFYCHECK", new Gson().toJson(cache)).commit();
    }
}
