// Stand-in for the X5 (Tencent TBS) web view SDK: QbSdk. No X5 kernel can be had here, so the environment
// always runs on the system web view (what X5 does when its kernel is missing or forced off): initialising
// reports the core ready and the X5 view not loaded, and the TBS version is 0 (none installed).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

public class QbSdk {
    /** The system web view is the only kernel here, so forcing it changes nothing. */
    public static void forceSysWebView() {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static int getTbsVersion(Context context) {
        return 0;
    }

    public static void clearAllWebViewCache(Context context, boolean isClearCookie) {
        WebStorage.getInstance().deleteAllData();
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        if (isClearCookie) {
            CookieManager.getInstance().removeAllCookies(null);
        }
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
