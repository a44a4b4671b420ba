/*
 * Handles the province list reply: on code "200" with a non-empty list, table_province is emptied
 * and refilled with the parsed rows; otherwise the stored provinces stay.
 */
package com.bratetix.commonapp.module.city.list;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.city.db.CityDatabase;
import com.bratetix.commonapp.module.city.db.CityRoomDatabase;
import com.bratetix.commonapp.module.city.db.table.ProvinceTable;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;
import lib.util.ListUtil;

/**
 * Replaces the stored provinces with the server's list.
 */
class ProvinceListCallback extends SimpleHttpCallback {
    final CityListManager manager;

    ProvinceListCallback(CityListManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(CallMessage call, String response) {
        super.onSuccess(call, response);
        try {
            ProvinceListResponse result = new Gson().fromJson(response, ProvinceListResponse.class);
            if (!"200".equals(result.getApi_code()) || ListUtil.isEmptyOrNull(result.data)) {
                return;
            }
            CityRoomDatabase db = CityDatabase.getInstance(manager.application).getDatabase();
            // The clear and the insert are two separate transactions.
            db.provinceDao().clear();
            // Gson fills ProvinceTable objects directly, so the server's id becomes the primary
            // key as it is.
            db.provinceDao().insertAll(result.data);
        } catch (Exception e) {
            // Any exception, from parsing or from the database writes, lands here.
            HttpHelper.getInstance(manager.application).onParseError(call, response);
        }
    }

    static class ProvinceListResponse extends ResponseResult {
        ArrayList<ProvinceTable> data;
    }
}
