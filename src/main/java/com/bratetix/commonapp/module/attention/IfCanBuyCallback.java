/*
 * Publishes the can-buy check through the manager's canBuyItem field. Success replaces the field
 * with the freshly decoded object and posts it, with no api code check made here. A decode error
 * clears the field and reports the body before posting. Network failure posts the holder that
 * checkCanBuy prepared, or the last decoded result if one is still stored.
 */
package com.bratetix.commonapp.module.attention;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.course.IfCanBuyItem;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import org.greenrobot.eventbus.EventBus;

class IfCanBuyCallback extends HttpCallback {
    final CourseManager manager;

    IfCanBuyCallback(final CourseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage msg, Throwable t) {
        EventBus.getDefault().post(manager.canBuyItem);
    }

    @Override
    public void onSuccess(CallMessage msg, String response) {
        try {
            Gson gson = new Gson();
            manager.canBuyItem = gson.fromJson(response, IfCanBuyItem.class);
            EventBus.getDefault().post(manager.canBuyItem);
        } catch (Exception e) {
            manager.canBuyItem = null;
            HttpHelper.getInstance(manager.application).reportParseError(msg, response);
            EventBus.getDefault().post(manager.canBuyItem);
        }
    }
}
