/*
 * Handles the city list reply, parsed with Gson. On code "200" with at least one item, each item
 * is split into a chooser row and a picker row, and then both tables are emptied and refilled. Any
 * other code, or an empty or missing list, leaves the stored cities as they were.
 */
package com.bratetix.commonapp.module.city.list;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.city.db.CityDatabase;
import com.bratetix.commonapp.module.city.db.CityRoomDatabase;
import com.bratetix.commonapp.module.city.db.table.CityAllTable;
import com.bratetix.commonapp.module.city.db.table.CityTable;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;
import lib.util.ListUtil;

/**
 * Replaces the stored cities (both the chooser's and the picker's) with the server's list.
 */
class CityListCallback extends SimpleHttpCallback {
    final CityListManager manager;

    CityListCallback(CityListManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(CallMessage call, String response) {
        super.onSuccess(call, response);
        try {
            CityListResponse result = new Gson().fromJson(response, CityListResponse.class);
            if (!"200".equals(result.getApi_code()) || ListUtil.isEmptyOrNull(result.data)) {
                return;
            }
            ArrayList<CityAllTable> all = new ArrayList<>();
            ArrayList<CityTable> cities = new ArrayList<>();
            for (CityItem item : result.data) {
                // The ids are left at 0, so the insert's nullif lets SQLite assign fresh ones.
                CityAllTable one = new CityAllTable();
                one.cityid = item.cityid;
                one.name = item.name;
                one.pinyin = item.pinyin;
                all.add(one);
                CityTable city = new CityTable();
                city.cityid = item.cityid;
                city.name = item.name;
                city.province_id = item.province_id;
                cities.add(city);
            }
            CityRoomDatabase db = CityDatabase.getInstance(manager.application).getDatabase();
            // Each DAO call runs in its own transaction; the four calls are not one unit.
            db.cityAllDao().clear();
            db.cityAllDao().insertAll(all);
            db.cityDao().clear();
            db.cityDao().insertAll(cities);
        } catch (Exception e) {
            // Reached on any exception in the block, whether from the JSON parse or from the
            // database writes.
            HttpHelper.getInstance(manager.application).onParseError(call, response);
        }
    }

    static class CityItem {
        String cityid;
        String name;
        String pinyin;
        int province_id;
    }

    static class CityListResponse extends ResponseResult {
        ArrayList<CityItem> data;
    }
}
