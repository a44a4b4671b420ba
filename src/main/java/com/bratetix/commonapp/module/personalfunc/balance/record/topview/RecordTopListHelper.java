/*
 * Produces the balance-record top list from app resources and publishes it on EventBus.
 * loadTopList turns the list that the flavor RecordTopData returns for the activity's resources
 * into JSON with Gson. It hands that string straight to handleResponse, which parses it back as a
 * RecordTopListResponse. On success, each item's selected flag is set from isDefaultOn and the
 * list is posted inside the shared topData. Any failure goes through retryLoad, whose retrying
 * flag limits a failing load to one extra attempt.
 */
package com.bratetix.commonapp.module.personalfunc.balance.record.topview;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.record.RecordTopItem;
import com.bratetix.commonapp.pojo.record.RecordTopListResponse;

import java.util.ArrayList;

import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

public class RecordTopListHelper {
    public static final String TAG = "RecordTopListHelper";
    private Application application;
    private Activity activity;
    /**
     * Reused for every successful load: its items are replaced and the same object is posted
     * again.
     */
    private RecordTopData topData;
    private boolean retrying;

    public RecordTopListHelper(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
        topData = new RecordTopData();
    }


    private String buildRequestJson() {
        Gson gson = new Gson();
        return gson.toJson(com.bratetix.commonapp.flavors.RecordTopData.getRecordTopList(activity.getResources()));
    }

    private void retryLoad() {
        if (retrying) {
            Log.w(TAG, "record top list still invalid after retry");
            return;
        }
        // Set before the nested load, so a second failure inside it stops at the check above
        // instead of recursing again.
        retrying = true;
        try {
            loadTopList();
        } finally {
            // Cleared in finally, even if the nested load throws, so a later loadTopList call can
            // retry once more.
            retrying = false;
        }
    }


    public void loadTopList() {
        String json = buildRequestJson();
        handleResponse(json);
    }

    /**
     * Any failure (bad JSON, a non-"200" api_code, an empty list or any exception) calls
     * loadTopList again, and that call rebuilds the same JSON, so input that keeps failing is
     * retried once and then given up.
     */
    private void handleResponse(String json) {
        try {
            Log.d(TAG, json);
            Gson gson = new Gson();
            RecordTopListResponse response = gson.fromJson(json, RecordTopListResponse.class);
            if (response.getApi_code().equals("200")) {
                ArrayList<RecordTopItem> list = response.data;
                if (ListUtil.isEmptyOrNull(list)) {
                    retryLoad();
                    return;
                }
                for (RecordTopItem item : list) {
                    if (item.isDefaultOn()) {
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }
                }
                topData.items = list;
                EventBus.getDefault().post(topData);
            } else {
                retryLoad();
            }
        } catch (Exception e) {
            retryLoad();
        }
    }

}
