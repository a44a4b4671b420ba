// Stand-in for the Aliyun push SDK: the receiver of pushes. A push comes as a broadcast (action
// com.alibaba.sdk.android.push.RECEIVE, which the app's receiver listens for) with the extras
// "title", "summary" and "extraMap" (a JSON object of strings), and is handed to onNotification.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Map<String, String> extraMap = new HashMap<>();
        String extra = intent.getStringExtra("extraMap");
        if (extra != null) {
            try {
                JSONObject json = new JSONObject(extra);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    extraMap.put(key, json.optString(key));
                }
            } catch (Exception e) {
            }
        }
        onNotification(context, intent.getStringExtra("title"), intent.getStringExtra("summary"), extraMap);
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }
}
