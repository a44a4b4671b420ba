package com.bratetix.commonapp.cache.zuojia;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.zuojia.HorseGroup;

import java.util.ArrayList;

/**
 * The mount (zuojia) groups last given by the server, stored as one JSON list under key
 * "ZUOJIACACHE".
 */
public class ZuoJiaCache {

    public static void saveCache(Application application, ArrayList<HorseGroup> groups) {
        String json = new Gson().toJson(groups, new HorseGroupListToken().getType());
        application.getSharedPreferences("ZUOJIACACHE", Context.MODE_PRIVATE).edit().putString("ZUOJIACACHE", json).commit();
    }

    /**
     * The groups saved last, or an empty list when none were saved or they cannot be read.
     */
    public static ArrayList<HorseGroup> getCache(Application application) {
        String json = application.getSharedPreferences("ZUOJIACACHE", Context.MODE_PRIVATE).getString("ZUOJIACACHE", "");
        try {
            ArrayList<HorseGroup> groups = new Gson().fromJson(json, new HorseGroupListToken().getType());
            if (groups != null) {
                return groups;
            }
        } catch (Exception e) {
        }
        return new ArrayList<>();
    }
}
