/*
 * Parses the today-total reply into seconds and stores it in todaySeconds of MyLiveTimeActivity's
 * timeData. It mirrors LiveTimeCallback step for step except for the field it writes.
 */
package com.bratetix.commonapp.module.personalfunc.livetime;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.user.LiveTimeItem;
import com.bratetix.commonapp.pojo.user.LiveTimeResponse;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the today-total reply and fills todaySeconds of the shared LiveTimeData.
 */
class TotalTimeCallback extends HttpCallback{
    final MyLiveTimeActivity activity;

    TotalTimeCallback(MyLiveTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        activity.dismissLoading();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        Gson gson = new Gson();
        LiveTimeResponse response = gson.fromJson(result, LiveTimeResponse.class);
        if (response.getApi_code().equals("200")) {
            ArrayList<LiveTimeItem> itemList = response.data;
            // A null or empty list gives 0. A first item with an empty total_time also gives 0,
            // and any other text goes through Long.valueOf as seconds.
            if (!ListUtil.isEmptyOrNull(itemList)) {
                String time = itemList.get(0).total_time;
                if (TextUtils.isEmpty(time)) {
                    time = "0";
                }
                activity.timeData.todaySeconds = Long.valueOf(time);
            } else {
                activity.timeData.todaySeconds = 0L;
            }
            // Posts the whole shared object, so totalSeconds is redrawn with its current value too.
            EventBus.getDefault().post(activity.timeData);
        }
        // Runs for every reply that reaches onSuccess, including non-200 codes that skip the post
        // and keep todaySeconds unchanged.
        activity.dismissLoading();
    }
}
