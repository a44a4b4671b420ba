/*
 * Turns the reply to a TagListController tag request into a list for distributeTags. It passes
 * null when the call fails, the code is not "200" or the body cannot be parsed, so the controller
 * sees all failures the same way.
 */
package com.bratetix.commonapp.module.taglist;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.tag.TagResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class TagListCallback extends HttpCallback {
    final TagListController controller;
    /** Whether the request was a hot-tag load, whose list the controller caches. */
    final boolean hotTag;

    TagListCallback(TagListController controller, boolean hotTag) {
        this.controller = controller;
        this.hotTag = hotTag;
    }

    @Override
    public void onSuccess(CallMessage message, String result) {
        try {
            TagResponse response = new Gson().fromJson(result, TagResponse.class);
            if (response.getApi_code().equals("200")) {
                // hotTag is passed back unchanged so the controller knows whether this list may be
                // cached.
                controller.distributeTags(response.data, hotTag);
            } else {
                controller.distributeTags(null, hotTag);
            }
        } catch (Exception e) {
            controller.distributeTags(null, hotTag);
            HttpHelper.getInstance(controller.application).handleParseError(message, result);
        }
    }

    @Override
    public void onFailure(CallMessage message, Throwable throwable) {
        controller.distributeTags(null, hotTag);
    }
}
