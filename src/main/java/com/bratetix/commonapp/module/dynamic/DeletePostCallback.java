/*
 * Handles the delete reply. A transport failure shows the network error. Code "200" posts the
 * removal of dynamicid on the default EventBus and shows the server's message as a success; any
 * other code shows that message as an error.
 */
package com.bratetix.commonapp.module.dynamic;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.dynamic.event.DeleteDynamicData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * On "200" the lists drop the deleted post through a DeleteDynamicData.
 */
class DeletePostCallback extends HttpCallback {
    final DynamicManager manager;
    /**
     * The id of the post being deleted; the event's id comes from here, not from the reply.
     */
    final String dynamicid;

    DeletePostCallback(DynamicManager manager, String dynamicid) {
        this.manager = manager;
        this.dynamicid = dynamicid;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        manager.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            ResponseResult response = new Gson().fromJson(result, ResponseResult.class);
            if ("200".equals(response.getApi_code())) {
                DeleteDynamicData data = new DeleteDynamicData();
                data.id = dynamicid;
                EventBus.getDefault().post(data);
                manager.activity.showSuccess(response.getApi_msg());
            } else {
                manager.activity.showError(response.getApi_msg());
            }
        } catch (Exception e) {
            // A reply that cannot be parsed posts nothing and shows no message here.
            HttpHelper.getInstance(manager.application).handleParseError(callMessage, result);
        }
    }
}
