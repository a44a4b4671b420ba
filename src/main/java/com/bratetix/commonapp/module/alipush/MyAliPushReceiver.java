/*
 * Handles push callbacks from the base push receiver by turning two call-type actions into an
 * on-screen prompt. Plain notifications are declined by returning false. For the actions "1v1" and
 * "onetoone_invite", onPreHandleCall asks the PowerManager whether the device is interactive. Only
 * when it is does it launch NotifyActivity with the raw extra string and return true; every other
 * case returns false.
 */
package com.bratetix.commonapp.module.alipush;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.bratetix.alipush.AbsAliPushReceiver;
import com.bratetix.commonapp.widget.activity.notify.NotifyActivity;

import java.util.Map;

public class MyAliPushReceiver extends AbsAliPushReceiver {

    /**
     * Declines every notification, whatever its map holds.
     */
    @Override
    protected boolean onNotification(Context context, Map<String, String> map) {

        return false;//无法唤醒应用
    }

    @Override
    protected boolean onPreHandleCall(String action, String extraMap) {
        if ("1v1".equals(action)) {
            // isInteractive is true while the screen is on and the device accepts input; with the
            // screen off no activity is started.
            PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = powerManager.isInteractive();
            Log.d("AbsAliPushReceiver", "onPreHandleCall: isScreenOn = " + isScreenOn);
            if (isScreenOn) {
                Intent intent = new Intent();
                // Android requires NEW_TASK when an activity is started from a context that is not
                // an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extra string is passed on unparsed under the key "extraMap".
                intent.putExtra("extraMap", extraMap);
                NotifyActivity.start(getContext(), intent);
                return true;//可以唤醒应用
            } else {
                return false;
            }
        }
        // Same screen check and launch as the "1v1" branch; with the screen off, control falls
        // through to the final false.
        if ("onetoone_invite".equals(action)) {
            PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = powerManager.isInteractive();
            Log.d("AbsAliPushReceiver", "onPreHandleCall: isScreenOn = " + isScreenOn);
            if (isScreenOn) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extraMap", extraMap);
                NotifyActivity.start(getContext(),intent);
                return true;//可以唤醒应用
            }

        }
        return false;//无法唤醒应用


    }
}
