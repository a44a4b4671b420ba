package com.bratetix.commonapp.module.dynamic;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Reply of an action on one post (like, collect, buy...). On "200" the subclass fills the change
 * into a NotifyDynamicData for the post, which is then posted; any other code shows its message.
 */
abstract class PostActionCallback extends HttpCallback {
    final DynamicManager manager;
    final String dynamicid;

    PostActionCallback(DynamicManager manager, String dynamicid) {
        this.manager = manager;
        this.dynamicid = dynamicid;
    }

    abstract void fill(NotifyDynamicData data);

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        if (manager.activity != null) {
            manager.activity.showNetError();
        }
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            ResponseResult response = new Gson().fromJson(result, ResponseResult.class);
            if ("200".equals(response.getApi_code())) {
                NotifyDynamicData data = new NotifyDynamicData();
                data.dynamicId = dynamicid;
                fill(data);
                EventBus.getDefault().post(data);
            } else if (manager.activity != null) {
                manager.activity.showError(response.getApi_msg());
            }
        } catch (Exception e) {
            HttpHelper.getInstance(manager.application).handleParseError(callMessage, result);
        }
    }
}
