/*
 * Handles the company application answer for a PIdentityActivity. The loading indicator is closed
 * first on every path. A "200" code then shows success, asks UserActionManager for a user query
 * and closes the screen, while any other code shows the server message as an error.
 */
package com.bratetix.commonapp.module.identy;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

class CompanyApplyCallback extends CallBack {
    final PIdentityActivity activity;

    CompanyApplyCallback(PIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        activity.dismissProgressLoading();
        activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        // Dismissed before parsing, so the indicator also closes when parsing throws.
        activity.dismissProgressLoading();
        try {
            Gson gson = new Gson();
            ResponseResult responseResult = gson.fromJson(result, ResponseResult.class);
            if (responseResult.getApi_code().equals("200")) {
                activity.showSuccess(responseResult.getApi_msg());
                UserActionManager.requestUserQuery();
                // Closing the screen is the last step, after the success message and the user
                // query request have been issued.
                activity.finish();
            } else {
                activity.showError(responseResult.getApi_msg());
            }
        } catch (Exception e) {
            activity.showParseError();
            // The application context comes from the activity, since this callback holds no
            // manager.
            HttpHelper.getInstance(activity.getApplication()).reportParseError(callMessage, result);
        }
    }
}
