/*
 * Completes a buy-guard request started by CourseManager.buyGuard and reports through the activity
 * stored on the manager. On api code "200" it posts the manager's shared buyGuardResult on the
 * EventBus, refreshes the user through UserActionManager.requestUserQuery and shows the server
 * message as a success toast. Other codes show that message as an error toast. An undecodable body
 * shows a parse error and is reported, and every path ends by dismissing the loading indicator.
 */
package com.bratetix.commonapp.module.attention;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import org.greenrobot.eventbus.EventBus;

class BuyGuardCallback extends HttpCallback {
    final CourseManager manager;

    BuyGuardCallback(final CourseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage msg, Throwable t) {
        // manager.activity is set by buyGuard before the request is sent, so it is non-null here.
        manager.activity.showNetworkError();
        manager.activity.dismissLoading();
    }

    @Override
    public void onSuccess(CallMessage msg, String response) {
        try {
            Gson gson = new Gson();
            ResponseResult result = gson.fromJson(response, ResponseResult.class);
            String code = result.getApi_code();
            // A response without api_code makes this equals call throw, which lands in the catch
            // as a parse error.
            if (code.equals("200")) {
                // The same VipBuyResult instance is posted on each success, and its fields are not
                // changed here.
                EventBus.getDefault().post(manager.buyGuardResult);
                UserActionManager.requestUserQuery();
                manager.activity.showSuccessToast(result.getApi_msg());
            } else {
                manager.activity.showErrorToast(result.getApi_msg());
            }

        } catch (Exception e) {
            manager.activity.showParseError();
            HttpHelper.getInstance(manager.application).reportParseError(msg, response);
        }
        manager.activity.dismissLoading();
    }
}
