/*
 * Declares every call a page's script can make as a default method with an empty body, so a screen
 * overrides only the calls it answers and any other call does nothing. Calls differ by name and by
 * how many string arguments they carry; some pass a request code with an Intent.
 */
package com.bratetix.commonbase.callback;

import android.content.Intent;

/**
 * What a web page's script asks of the screen that shows it. Screens answer the calls they handle
 * and leave the rest as these empty defaults.
 */
public interface JsBridgeCallback {
    default void onResult(int requestCode, Intent data) {}
    default void onJsResult(int requestCode, Intent data) {}
    default void onMessage(String json) {}
    default void onJsMessage(String json) {}
    default void onMessageWithArg(String cmd, String arg) {}
    default void onMessageWithTwoArgs(String cmd, String arg0, String arg1) {}
    default void onMessageWithThreeArgs(String cmd, String arg0, String arg1, String arg2) {}
    default void onEvent(String eventName, String json) {}
    default void onEventWithTwoArgs(String eventName, String arg1, String arg2) {}
    default void onEventWithThreeArgs(String eventName, String arg1, String arg2, String arg3) {}
    /**
     * The no-argument onJsAction and onJsAction(String) are separate overloads, so overriding one
     * leaves the other empty.
     */
    default void onJsAction() {}
    default void onJsCall(String param) {}
    /**
     * These onJsCall overloads differ only in how many strings they take; the caller's argument
     * count picks which one runs, and each must be overridden on its own.
     */
    default void onJsCall(String param1, String param2) {}
    default void onJsCall(String param1, String param2, String param3) {}
    default void onJsCall(String param1, String param2, String param3, String param4) {}
    default void onJsEvent(String param) {}
    default void onJsCommand(String param) {}
    default void onJsRequest(String param) {}
    default void onJsNotice(String param) {}
    default void onOpenUrl(String url) {}
    default void onPageReady() {}
    default void onWarning(String txt) {}
    default void onHint(String txt) {}
    default void onError(String txt) {}
    default void onTip(String txt) {}
    default void onReset() {}
    default void onRefresh() {}
    default void onJsFinish() {}
    /**
     * An ordinary default method that does nothing here; it closes nothing unless a screen
     * overrides it.
     */
    default void close() {}
    // What tbs.helper.JsBridge hands on ("liveapp" calls of a page).
    default void onJsClose() {}
    default void onJsAction(String json) {}
    default void onShareUrl(String url) {}
    default void onShareInfo(String url, String title, String desc) {}
    /**
     * Same as onShareInfo plus a picture; a screen that handles both must override both.
     */
    default void onShareInfoWithPic(String url, String title, String desc, String pic) {}
    /**
     * The int type travels with an Intent, so the screen decides from type what to open.
     */
    default void onJsOpenActivity(int type, Intent data) {}
    default void onJsTitle(String title) {}
}
