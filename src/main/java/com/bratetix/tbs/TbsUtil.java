/*
 * Static helpers for the Tencent X5 web engine: clearing all web caches, and choosing between the
 * X5 core and the system WebView at startup.
 */
package com.bratetix.tbs;

import android.app.Application;
import android.os.Build;

import com.tencent.smtt.sdk.QbSdk;

/**
 * 腾讯X5内核工具类
 */
public class TbsUtil {

    //清除webview缓存
    public static void clearWebViewCache(Application app) {
        QbSdk.clearAllWebViewCache(app, true);
    }

    /**
     * 初始化X5内核环境
     */
    public static void initX5Environment(Application app) {
        //判断如果版本在Android 10(含)以上，则强制使用系统内核
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 and above the system WebView is forced; only older devices start X5
            // initialization, with TbsInitCallback logging the result.
            QbSdk.forceSysWebView();
        } else {
            //否者使用腾讯x5内核
            QbSdk.initX5Environment(app, new TbsInitCallback(app));
        }

    }
}
