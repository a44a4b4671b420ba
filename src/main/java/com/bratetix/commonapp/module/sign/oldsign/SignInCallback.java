/*
 * Handles the reply to a sign-in request in the same way as the list request. The JSON is parsed
 * as a SignInListResponse and stored on the activity. With a "200" code, the returned times
 * replace signedTimes in place, signedToday is rechecked, and signEvent is posted for
 * onSignChange; any other code only shows a toast.
 */
package com.bratetix.commonapp.module.sign.oldsign;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.sign.SignInListResponse;

import java.util.ArrayList;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

import org.greenrobot.eventbus.EventBus;

class SignInCallback extends CallBack {
    final MySignActivity activity;

    SignInCallback(MySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        activity.showNetException();
    }

    @Override
    public void onSuccess(CallMessage call, String json) {
        try {
            Gson gson = new Gson();
            // Stored before the code is checked, so a non-"200" reply still replaces signResponse.
            activity.signResponse = gson.fromJson(json, SignInListResponse.class);
            if (activity.signResponse.getApi_code().equals("200")) {
                ArrayList<Long> list = activity.signResponse.usersign_time;
                activity.signedTimes.clear();
                if (list != null && list.size() != 0) {
                    activity.signedTimes.addAll(list);
                }
                activity.checkTodaySigned();
                EventBus.getDefault().post(activity.signEvent);
            } else {
                activity.showToast(activity.signResponse.getApi_msg());
            }
        } catch (Exception e) {
            // Any exception, including malformed JSON or a null code, ends here as a parse error.
            activity.showParseException();
        }
    }
}
