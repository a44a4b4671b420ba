/*
 * Handles the reply to the history query and always clears the loading indicator first. On
 * api_code 200 it reads data.total_time as seconds, treating empty as 0, stores the value in the
 * activity's historyData, and posts that object so onTimeChange redraws the total.
 */
package com.bratetix.commonapp.module.personalfunc.livetime;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.user.LiveTimeHistoryResponse;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class HistoryTimeCallback extends HttpCallback{
    final HistoryLiveTimeActivity activity;

    HistoryTimeCallback(HistoryLiveTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        activity.dismissLoading();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        activity.dismissLoading();
        Gson gson = new Gson();
        LiveTimeHistoryResponse response = gson.fromJson(result, LiveTimeHistoryResponse.class);
        // Other codes leave the shown total as it was and show no message.
        if (response.getApi_code().equals("200")) {
            String time = response.data.total_time;
            if (TextUtils.isEmpty(time)) {
                time = "0";
            }
            activity.historyData.time = Long.valueOf(time);
            EventBus.getDefault().post(activity.historyData);
        }
    }
}
