/*
 * Handles the reply to a tag submission sent by TagListController.submitPostTags. It shows a
 * message on the controller's activity, sets the success flag on the controller's shared
 * quanZiResult, and posts that same object on the default EventBus. submitPostTags sets both
 * fields before this callback is created.
 */
package com.bratetix.commonapp.module.taglist;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.tag.TagResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class PostTagCallback extends HttpCallback {
    final TagListController controller;

    PostTagCallback(TagListController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(CallMessage message, String result) {
        try {
            // The body is parsed as TagResponse but read only through ResponseResult's code and
            // message. If Gson yields null, or api_code is null, this block throws and takes the
            // catch path.
            ResponseResult response = new Gson().fromJson(result, TagResponse.class);
            if (response.getApi_code().equals("200")) {
                controller.activity.showSuccessMessage(response.getMsg());
                controller.quanZiResult.success = true;
            } else {
                controller.activity.showFailMessage(response.getMsg());
                controller.quanZiResult.success = false;
            }
        } catch (Exception e) {
            controller.activity.showParseError();
            HttpHelper.getInstance(controller.application).handleParseError(message, result);
            controller.quanZiResult.success = false;
        }
        // Runs after the try/catch, so the result is posted for parse errors as well as for both
        // reply codes.
        EventBus.getDefault().post(controller.quanZiResult);
    }

    @Override
    public void onFailure(CallMessage message, Throwable throwable) {
        controller.activity.showNetError();
        controller.quanZiResult.success = false;
        EventBus.getDefault().post(controller.quanZiResult);
    }
}
