/*
 * Relays the result of the rating POST to OtoJudgeActivity. Both outcomes close the progress
 * indicator that submitJudge opened. A failure shows a network error and leaves the screen open
 * for another try, while success shows a toast and finishes the activity.
 */
package com.bratetix.commonapp.module.oto.judge;

import com.bratetix.commonapp.R;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

class JudgeRequestCallback extends CallBack {
    final OtoJudgeActivity activity;

    JudgeRequestCallback(OtoJudgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage message, Throwable throwable) {
        activity.dismissProgress();
        activity.showNetException();
    }

    @Override
    public void onSuccess(CallMessage message, String s) {
        activity.dismissProgress();
        activity.showToastLong(activity.getResources().getString(R.string.OTO_tip_5));
        activity.finish();
    }
}
