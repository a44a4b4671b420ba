package com.bratetix.alipush;

import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

/**
 * Binds the logged-in user to the push service, so pushes can be addressed to the account.
 */
public class AliPushHelper {
    private static final String TAG = "AliPushHelper";

    /**
     * Returns the alias the pushes go to, which is the account itself.
     */
    public static String bindAccount(String account) {
        PushServiceFactory.getCloudPushService().bindAccount(account, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "bindAccount ok: " + account);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "bindAccount failed: " + errorCode + " " + errorMessage);
            }
        });
        return account;
    }

    /**
     * Stops the pushes to the account that logged out.
     */
    public static void unbindAccount() {
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "unbindAccount ok");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "unbindAccount failed: " + errorCode + " " + errorMessage);
            }
        });
    }
}
