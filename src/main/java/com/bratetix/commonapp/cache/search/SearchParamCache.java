/*
 * Reads and writes the saved search filter as Gson JSON in a private preference file. getCache
 * turns a missing, empty or unreadable value into a new SearchParams, so callers never get null.
 * saveCache replaces the whole stored object each time.
 */
package com.bratetix.commonapp.cache.search;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.search.SearchParams;

import lib.util.StringUtil;

/**
 * The user search filter last saved, stored as one JSON string under key "SEARCHPARAMCACHE".
 */
public class SearchParamCache {

    public static SearchParams getCache(Application application) {
        String json = application.getSharedPreferences("SEARCHPARAMCACHE", Context.MODE_PRIVATE).getString("SEARCHPARAMCACHE", "");
        SearchParams params = null;
        if (!StringUtil.isEmptyOrNull(json)) {
            try {
                // A parse failure is swallowed and leaves params null, which the return below
                // turns into default parameters.
                params = new Gson().fromJson(json, SearchParams.class);
            } catch (Exception e) {
            }
        }
        return params == null ? new SearchParams() : params;
    }

    public static void saveCache(Application application, SearchParams params) {
        // commit writes synchronously on the calling thread and overwrites the previous JSON under
        // the same key.
        application.getSharedPreferences("SEARCHPARAMCACHE", Context.MODE_PRIVATE).edit().putString("SEARCHPARAMCACHE", new Gson().toJson(params)).commit();
    }
}
