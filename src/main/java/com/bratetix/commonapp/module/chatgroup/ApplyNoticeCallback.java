/*
 * Fills ChatGroupRequester's shared applyNoticeEvent and posts it on the default EventBus for
 * every outcome. Only an api_code of "200" sets the parsed data; network failures, other codes and
 * parse errors set data to null, so subscribers must treat null data as a failed load. No message
 * is shown to the user here.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.ApplyNoticeResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

import org.greenrobot.eventbus.EventBus;

class ApplyNoticeCallback extends SimpleHttpCallback {

    private final ChatGroupRequester chatGroupApi;

    ApplyNoticeCallback(ChatGroupRequester chatGroupApi) {
        this.chatGroupApi = chatGroupApi;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        // The event object is reused between calls, so clearing data keeps an earlier success from
        // being posted again.
        chatGroupApi.applyNoticeEvent.data = null;
        EventBus.getDefault().post(chatGroupApi.applyNoticeEvent);
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        try {
            ApplyNoticeResponse result = new Gson().fromJson(responseString, ApplyNoticeResponse.class);
            // An empty body or a missing api_code makes this call throw, which lands in the catch
            // and is treated as a parse error.
            if (result.getApi_code().equals("200")) {
                chatGroupApi.applyNoticeEvent.data = result.data;
                EventBus.getDefault().post(chatGroupApi.applyNoticeEvent);
            } else {
                // An error code clears data and posts the event, like the network failure path.
                chatGroupApi.applyNoticeEvent.data = null;
                EventBus.getDefault().post(chatGroupApi.applyNoticeEvent);
            }
        } catch (Exception e) {
            chatGroupApi.applyNoticeEvent.data = null;
            EventBus.getDefault().post(chatGroupApi.applyNoticeEvent);
            // Parse errors are also passed to HttpHelper's parse-error handler, after the null
            // event is posted.
            HttpHelper.getInstance(chatGroupApi.application).onParseError(call, responseString);
        }
    }
}
