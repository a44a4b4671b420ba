/*
 * Steers every navigation of the owning WebView. It asks the owner's URL checker first, then hands
 * Alipay and WeChat scheme links to external apps, then lets the Alipay PayTask try to take over
 * the URL, and otherwise reloads the URL through owner.openUrl so the Referer header is added. It
 * records what happened in the owner's urlOverridden and payIntercepted flags. When the first page
 * finishes loading, it clears the owner's history and forwards page start and finish to the
 * owner's listener.
 */
package com.bratetix.tbs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bratetix.commonapp.R;
import com.tencent.smtt.sdk.WebViewClient;

import lib.util.IntentUtil;

class PageWebViewClient extends WebViewClient {

    final WebView owner;

    PageWebViewClient(WebView owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
        Log.d(WebView.class.getName(), "shouldOverrideUrlLoading: " + url);

        if (url == null) {
            owner.urlOverridden = true;
            return true;
        }

        if (owner.urlChecker != null) {
            if (owner.urlChecker.interceptUrl(url)) {
                owner.urlOverridden = true;
                return true;
            }
        }

        // App-scheme links cannot load in a page, so they are opened as an external intent. If no
        // app can take the intent, a toast shows and the URL still counts as handled.
        if (url.startsWith("alipays://") //跳转单独的支付宝支付
                || url.startsWith("alipay://")
                || url.startsWith("weixin://")) {
            try {
                Intent intent = IntentUtil.getExplorerIntent(url);
                owner.getContext().startActivity(intent);
                owner.payIntercepted = true;
            } catch (Exception e) {
                Toast.makeText(owner.getContext(), R.string.wallet_not_paid, Toast.LENGTH_SHORT).show();
            }
            owner.urlOverridden = true;
            return true;
        } else if (owner.activity != null) {
            if (owner.payTask == null) {
                owner.payTask = new PayTask(owner.activity);
            }
            boolean isIntercepted = owner.payTask.payInterceptorWithUrl(url, false, owner.payResultCallback);

            if (isIntercepted) {
                owner.payIntercepted = true;
                owner.urlOverridden = true;
                return true;
            }
        }

        // Cleared before openUrl, so this flag is false only for a URL that was loaded normally.
        owner.urlOverridden = false;
        owner.openUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);

        if (owner.listener != null) {
            owner.listener.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Clearing the history when the root page finishes keeps back navigation from going to
        // pages before firstUrl.
        if (url.equals(owner.firstUrl)) {
            owner.clearHistory();
        }

        if (owner.listener != null) {
            owner.listener.onPageFinished(url);
        }
    }
}
