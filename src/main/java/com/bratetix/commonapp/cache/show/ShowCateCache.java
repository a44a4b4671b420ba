package com.bratetix.commonapp.cache.show;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.tag.TagItem;

import java.util.ArrayList;

import lib.util.StringUtil;

/**
 * The show categories (tags) last given by the server, stored as one JSON list under key
 * "SHOWCATE".
 */
public class ShowCateCache {

    /**
     * Never null: an empty list when nothing (or nothing readable) is stored.
     */
    public static ArrayList<TagItem> getCateCache(Application application) {
        String json = application.getSharedPreferences("SHOWCATE", Context.MODE_PRIVATE).getString("SHOWCATE", "");
        ArrayList<TagItem> tags = null;
        if (!StringUtil.isEmptyOrNull(json)) {
            try {
                tags = new Gson().fromJson(json, new TagItemListType().getType());
            } catch (Exception e) {
            }
        }
        return tags == null ? new ArrayList<TagItem>() : tags;
    }

    public static void saveCateCache(Application application, ArrayList<TagItem> tags) {
        String json = new Gson().toJson(tags, new TagItemListType().getType());
        application.getSharedPreferences("SHOWCATE", Context.MODE_PRIVATE).edit().putString("SHOWCATE", json).commit();
    }
}
