/*
 * The first getInstance parses the stored list into a singleton; getLevel then scans that list in
 * order for a matching level string.
 */
package com.bratetix.commonapp.cache.level;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.application.App;

import java.util.ArrayList;

import lib.util.StringUtil;

/**
 * The user levels, stored as one JSON list under key "LEVELCACHE" and read once.
 */
public class LevelCache {
    private static LevelCache instance;
    private ArrayList<UserLevel> levels;

    /**
     * synchronized, so two threads cannot both build the instance; nothing in this class reloads
     * the list, so a list saved later is not seen by this instance.
     */
    public static synchronized LevelCache getInstance() {
        if (instance == null) {
            instance = new LevelCache();
            String json = App.getApp().getSharedPreferences("LEVELCACHE", Context.MODE_PRIVATE).getString("LEVELCACHE", "");
            if (!StringUtil.isEmptyOrNull(json)) {
                try {
                    // Unreadable JSON leaves levels null, so every getLevel call returns null
                    // rather than throwing.
                    instance.levels = new Gson().fromJson(json, new TypeToken<ArrayList<UserLevel>>() {
                    }.getType());
                } catch (Exception e) {
                }
            }
        }
        return instance;
    }

    /**
     * The level with this number, or null when it is unknown.
     */
    public UserLevel getLevel(String level) {
        if (levels == null || level == null) {
            return null;
        }
        for (UserLevel item : levels) {
            // Compares by string, so "5" and "05" differ; when levels repeat, the first one in
            // list order wins.
            if (level.equals(item.level)) {
                return item;
            }
        }
        return null;
    }
}
