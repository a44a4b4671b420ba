/*
 * Stores a list of search word items as one JSON string in a private SharedPreferences file, using
 * "search_words_cache" as both the file name and the key.
 */
package com.bratetix.commonapp.cache.search;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.search.adapter.SearchWordsItem;

import java.io.Serializable;
import java.util.ArrayList;

import lib.util.StringUtil;

public class SearchWordsCache implements Serializable {

    /**
     * Never returns null: an empty stored string, a parse exception, or a stored JSON "null"
     * (which Gson turns into null) each yield a new empty list.
     */
    public static ArrayList<SearchWordsItem> getCache(Application application) {
        SharedPreferences preferences = application.getSharedPreferences("search_words_cache", Context.MODE_PRIVATE);
        String json = preferences.getString("search_words_cache", "");
        ArrayList<SearchWordsItem> array = null;
        if (!StringUtil.isEmptyOrNull(json)) {
            try {
                Gson gson = new Gson();
                array = gson.fromJson(json, new SearchWordsItemListType().getType());
            } catch (Exception e) {
            }
        }
        if (array == null) {
            array = new ArrayList<>();
        }
        return array;
    }

    /**
     * Writes synchronously through commit and swallows any exception; passing null stores "null",
     * which getCache later reads back as an empty list.
     */
    public static void saveCache(Application application, ArrayList<SearchWordsItem> array) {
        SharedPreferences preferences = application.getSharedPreferences("search_words_cache", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor et = preferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(array);
            et.putString("search_words_cache", json);
            et.commit();
        } catch (Exception e) {
        }
    }
}
