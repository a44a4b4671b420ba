/*
 * Runs in parallel with TotalTimeCallback, which was started by the same loadData. Both write into
 * the one timeData and post it, so the reply that arrives second is the one that shows both
 * figures together.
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
 * Handles the all-time reply and fills totalSeconds of the shared LiveTimeData.
 */
class LiveTimeCallback extends HttpCallback{
    final MyLiveTimeActivity activity;

    LiveTimeCallback(MyLiveTimeActivity activity) {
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
            // A null or empty list counts as zero time. A first item with an empty total_time also
            // reads as 0, and any other text goes through Long.valueOf as seconds.
            if (!ListUtil.isEmptyOrNull(itemList)) {
                String time = itemList.get(0).total_time;
                if (TextUtils.isEmpty(time)) {
                    time = "0";
                }
                activity.timeData.totalSeconds = Long.valueOf(time);
            } else {
                activity.timeData.totalSeconds = 0L;
            }
            // Posts the whole shared object, so todaySeconds is redrawn with whatever value
            // TotalTimeCallback has set so far.
            EventBus.getDefault().post(activity.timeData);
        }
        // Also runs when api_code is not 200; that path skips the post and leaves totalSeconds
        // unchanged.
        activity.dismissLoading();
    }
}
