/*
 * Reads the unread-notice count from the reply into the manager's noticeUnread and posts that
 * object on EventBus after every reply or failure.
 */
package com.bratetix.commonapp.module.message;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.message.NoticeNumResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Unread notice count, posted as the manager's NoticeUnreadData.
 */
class NoticeCountCallback extends SimpleHttpCallback {
    final MessageManager manager;

    NoticeCountCallback(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        manager.noticeUnread.isOk = false;
        EventBus.getDefault().post(manager.noticeUnread);
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        // Only isOk is reset. num is not cleared, so after a failure it still holds the last good
        // count, and readers check isOk first.
        manager.noticeUnread.isOk = false;
        try {
            NoticeNumResponse result = new Gson().fromJson(responseString, NoticeNumResponse.class);
            if (result.getApi_code().equals("200")) {
                manager.noticeUnread.isOk = true;
                // num arrives as a string; e.g. "12" gives 12. A non-numeric string throws after
                // isOk was already set true, and the catch leaves isOk true with the previous num.
                manager.noticeUnread.num = Integer.parseInt(result.num);
            }
        } catch (Exception e) {
            HttpHelper.getInstance(manager.app).onParseError(call, responseString);
        }
        EventBus.getDefault().post(manager.noticeUnread);
    }
}
