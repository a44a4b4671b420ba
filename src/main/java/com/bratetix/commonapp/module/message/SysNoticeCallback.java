/*
 * Turns a system-notice reply into the manager's sysMsgData and posts it on EventBus in every
 * outcome. isOnlyLast is only read here, never set. When it is set, the first item is compared
 * with MessageCache.lastsysid to keep the stored unread marker current.
 */
package com.bratetix.commonapp.module.message;

import com.google.gson.Gson;
import com.bratetix.commonapp.cache.message.MessageCache;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonapp.pojo.message.SysNewListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * A page of system notices. The one-item query for the newest notice also keeps it in
 * MessageCache, marked unread when it is not the one seen last.
 */
class SysNoticeCallback extends SimpleHttpCallback {
    final MessageManager manager;

    SysNoticeCallback(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        manager.sysMsgData.isOk = false;
        manager.sysMsgData.list = null;
        EventBus.getDefault().post(manager.sysMsgData);
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        // isOk and list are reset before parsing, so bad JSON or a non-200 code is posted as a
        // failed empty page.
        manager.sysMsgData.isOk = false;
        manager.sysMsgData.list = null;
        try {
            SysNewListResponse result = new Gson().fromJson(responseString, SysNewListResponse.class);
            if (result.getApi_code().equals("200")) {
                manager.sysMsgData.isOk = true;
                manager.sysMsgData.list = result.data;
                // Only the first item counts as the newest; an empty 200 page leaves the cache
                // untouched.
                if (manager.sysMsgData.isOnlyLast && !ListUtil.isEmptyOrNull(result.data)) {
                    SysNewItem last = result.data.get(0);
                    MessageCache cache = MessageCache.getCache(manager.app);
                    // A new id replaces lastsysid and marks it unread. The same id keeps the
                    // stored read flag; e.g. a repeat query after reading stays read. A null id
                    // changes nothing.
                    if (last.id != null && !last.id.equals(cache.lastsysid)) {
                        cache.lastsysid = last.id;
                        cache.lastsysisread = false;
                    }
                    // Saved even when nothing changed.
                    MessageCache.saveCache(manager.app, cache);
                }
            }
        } catch (Exception e) {
            HttpHelper.getInstance(manager.app).onParseError(call, responseString);
        }
        EventBus.getDefault().post(manager.sysMsgData);
    }
}
