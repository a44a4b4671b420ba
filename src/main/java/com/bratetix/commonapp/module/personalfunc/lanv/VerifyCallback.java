package com.bratetix.commonapp.module.personalfunc.lanv;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

/**
 * Turns the verification reply into a message and shows it, with the button and the saved state,
 * on the main thread.
 */
class VerifyCallback extends CallBack {
    final LanVAuthActivity activity;

    VerifyCallback(LanVAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        String status = activity.parseResult(callMessage, result);
        activity.runOnUiThread(new VerifyStatusRunnable(this, status));
    }
}
