package com.bratetix.tbs.helper;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.bratetix.commonbase.callback.JsBridgeCallback;

/**
 * The "liveapp" object that a page's script calls. Each call is handed to the screen's
 * JsBridgeCallback on the main thread; without a callback the calls are dropped.
 */
public class JsBridge {
    private final JsBridgeCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JsBridge() {
        this(null);
    }

    public JsBridge(JsBridgeCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void close() {
        post(() -> callback.onJsClose());
    }

    /**
     * A JSON object whose "action" names what the page asks for.
     */
    @JavascriptInterface
    public void action(String json) {
        post(() -> callback.onJsAction(json));
    }

    @JavascriptInterface
    public void setShareUrl(String url) {
        post(() -> callback.onShareUrl(url));
    }

    @JavascriptInterface
    public void setShareInfo(String url, String title, String desc) {
        post(() -> callback.onShareInfo(url, title, desc));
    }

    @JavascriptInterface
    public void setShareInfo(String url, String title, String desc, String pic) {
        post(() -> callback.onShareInfoWithPic(url, title, desc, pic));
    }

    /**
     * type 0 opens a user's page, 1 a live room; the id goes as "USERID" or "ROOMNUMBER".
     */
    @JavascriptInterface
    public void open(int type, String id) {
        Intent intent = new Intent();
        intent.putExtra(type == 1 ? "ROOMNUMBER" : "USERID", id);
        post(() -> callback.onJsOpenActivity(type, intent));
    }

    @JavascriptInterface
    public void setTitle(String title) {
        post(() -> callback.onJsTitle(title));
    }

    private void post(Runnable call) {
        if (callback != null) {
            handler.post(call);
        }
    }
}
