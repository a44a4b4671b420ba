// Stand-in for the UMeng share SDK: UMShareAPI. A platform is usable when its client app is installed (the
// SDK checks the same way). Login needs the platform's own SDK, which cannot be had here, so a login ends in
// onError ("没有安装应用" when the client is missing, else "授权失败"), unless a test's own call put the
// user the installed client would answer in SIGNED_IN.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UMShareAPI {
    public static final int ACTION_GET_INFO = 2;
    /** The user info a platform's client answers, set only by a test; empty: every login fails. */
    public static final Map<SHARE_MEDIA, Map<String, String>> SIGNED_IN = new ConcurrentHashMap<>();
    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public boolean isInstall(Context context, SHARE_MEDIA platform) {
        try {
            this.context.getPackageManager().getPackageInfo(platform.clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> user = SIGNED_IN.get(platform);
        if (user != null && isInstall(activity, platform)) {
            listener.onComplete(platform, ACTION_GET_INFO, user);
            return;
        }
        listener.onError(platform, ACTION_GET_INFO, new Throwable(isInstall(activity, platform) ? "授权失败" : "没有安装应用"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
