package com.bratetix.alipush;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;

import org.json.JSONObject;

import java.util.Map;

/**
 * Push receiver of the app. A push whose extras name an "action" is first offered to
 * onPreHandleCall (which may bring the app forward); any other push goes to onNotification.
 * Each returns whether it woke the app.
 */
public abstract class AbsAliPushReceiver extends MessageReceiver {
    private Context context;

    protected Context getContext() {
        return context;
    }

    protected abstract boolean onNotification(Context context, Map<String, String> map);

    protected abstract boolean onPreHandleCall(String action, String extraMap);

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        this.context = context;
        String action = extraMap.get("action");
        if (action != null && onPreHandleCall(action, new JSONObject(extraMap).toString())) {
            return;
        }
        onNotification(context, extraMap);
    }
}
