/*
 * Handles the identity picture upload. The progress dialog is closed on every outcome, and upload
 * progress is shown as a percentage when the manager asked for it. A "200" answer posts the
 * manager's identity status, marked as not coming from the token flow.
 */
package com.bratetix.commonapp.module.identy;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

class UserVerifyCallback extends CallBack {
    final IdentityManager manager;

    UserVerifyCallback(IdentityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        // Closed before parsing, so the dialog also goes away when parsing throws.
        manager.activity.dismissProgressDialog();
        try {
            Gson gson = new Gson();

            ResponseResult response = gson.fromJson(result, ResponseResult.class);
            if (response.getApi_code().equals("200")) {
                // identityStatus is created by uploadIdentity before the request; isAli false
                // tells subscribers that this status came from the upload rather than from
                // updateIdentityStatus.
                manager.identityStatus.isAli = false;
                EventBus.getDefault().post(manager.identityStatus);
            } else {
                manager.activity.showError(response.getApi_msg());
            }
        } catch (Exception e) {
            manager.activity.showParseError();
            HttpHelper.getInstance(manager.application).reportParseError(callMessage, result);
        }
    }

    @Override
    public void onProgress(long current, long count, boolean done) {
        // showProgress was set from params.hasFile() when the upload started.
        if (manager.identityStatus.showProgress) {
            float pro = Float.valueOf(current);
            float total = Float.valueOf(count);
            // A zero or unknown count gives no percentage, so the text is left as it is.
            if (total <= 0) {
                return;
            }
            // Locale.US keeps the decimal separator a dot on any device locale; 512 of 2048 gives
            // "25.00", and 1 of 3 gives "33.33".
            String percent = String.format(Locale.US, "%.2f", pro / total * 100);
            // Cuts the text to five characters, so "100.00" becomes "100.0".
            if (percent.length() > 5) {
                percent = percent.substring(0, 5);
            }
            // The text is progressTitle, a space, the percentage and a percent sign, so a title T
            // reads "T 25.00%".
            manager.activity.updateProgressText(manager.progressTitle + " " + percent + "%");
        }
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        // On failure the dialog is closed before the network error is shown.
        manager.activity.dismissProgressDialog();
        manager.activity.showNetError();
    }
}
