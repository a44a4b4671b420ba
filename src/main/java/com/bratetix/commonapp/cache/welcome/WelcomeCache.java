/*
 * Stores the welcome-page image items as a JSON list in a private preference file and reads them
 * back with Gson. Reading yields an empty list, never null, when nothing is saved or the JSON is
 * bad. Saving replaces the whole list.
 */
package com.bratetix.commonapp.cache.welcome;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.launcher.ImgItem;

import java.util.ArrayList;

import lib.util.StringUtil;

/**
 * The welcome pages last given by the server, stored as one JSON list under key "WELCOMECACHE".
 */
public class WelcomeCache {

    public static ArrayList<ImgItem> getItems(Application application) {
        SharedPreferences preferences = application.getSharedPreferences("WELCOMECACHE", Context.MODE_PRIVATE);
        String json = preferences.getString("WELCOMECACHE", "");
        ArrayList<ImgItem> items = null;
        if (!StringUtil.isEmptyOrNull(json)) {
            try {
                // The type from ImgItemListToken tells Gson the element type of the list to build.
                items = new Gson().fromJson(json, new ImgItemListToken().getType());
            } catch (Exception e) {
            }
        }
        return items == null ? new ArrayList<ImgItem>() : items;
    }

    public static void saveItems(Application application, ArrayList<ImgItem> items) {
        SharedPreferences preferences = application.getSharedPreferences("WELCOMECACHE", Context.MODE_PRIVATE);
        // A null list is written as the JSON null, which getItems reads back as an empty list.
        preferences.edit().putString("WELCOMECACHE", new Gson().toJson(items)).commit();
    }
}
