/*
 * Handles the say-hello response for a SayHelloDialog. An api_code of "200" switches the dialog to
 * its success state on the UI thread. Any other code shows the server's message. Parse problems
 * and network failures each get their own error display. All feedback goes through dialog.activity
 * and is skipped when it is null.
 */
package com.bratetix.commonapp.module.user.dialog;

import com.google.gson.Gson;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class SayHelloCallback extends HttpCallback {

    /**
     * The activity is read from the dialog at response time, so a setActivity call made after the
     * request was sent is still picked up.
     */
    final SayHelloDialog dialog;

    SayHelloCallback(SayHelloDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(CallMessage message, String result) {
        super.onSuccess(message, result);
        try {
            // Malformed JSON, a null result, or a missing api code all throw here and fall into
            // the catch block below.
            ResponseResult bean = new Gson().fromJson(result, ResponseResult.class);
            if (bean.getApi_code().equals("200")) {
                if (dialog.activity != null) {
                    dialog.activity.runOnUiThread(() -> {
                        dialog.showOk();
                    });
                }
            } else {
                if (dialog.activity != null) {
                    dialog.activity.showToast(bean.getApi_msg());
                }
            }
        } catch (Exception e) {
            if (dialog.activity != null) {
                dialog.activity.showParseError();
            }
            // The failing request and its raw body are reported even when no activity is set to
            // show the error.
            HttpHelper.getInstance(App.getApp()).reportError(message, result);
        }

    }

    @Override
    public void onFailure(CallMessage message, Throwable throwable) {
        super.onFailure(message, throwable);
        if (dialog.activity != null) {
            dialog.activity.showNetError();
        }
    }
}
