/*
 * Shows a help web page in a dialog anchored to the bottom of the window. findViews binds the
 * WebView, afterCreate wires into it a JsBridge exposed to page scripts as "liveapp", a URL
 * checker and a listener, and each onShow opens the URL from setUrl or, when that is null, a guard
 * page under ApiUrls.apiBaseUrl. findViews has to run before afterCreate, because initWebView
 * dereferences webView. The JsBridgeCallback methods ignore every call from the page. Clicks
 * routed to onClick cancel the dialog, and onStop clears the WebView.
 */
package com.bratetix.commonapp.widget.dialog.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonbase.callback.JsBridgeCallback;
import com.bratetix.commonbase.dialog.base.BaseDialog;
import com.bratetix.tbs.WebView;
import com.bratetix.tbs.helper.JsBridge;
import com.bratetix.tbs.helper.UrlCheckHelper;
import com.bratetix.tbs.listener.WebViewListener;

public class GuardHelpDialog extends BaseDialog implements JsBridgeCallback, DialogInterface.OnShowListener {
    private WebView webView;
    private JsBridge webConfig;
    private UrlCheckHelper urlChecker;
    /**
     * Page to open on the next show; null selects the default guard page.
     */
    private String url;
    private WebViewListener listener;

    public GuardHelpDialog(@NonNull Context context) {
        super(context);
    }

    protected GuardHelpDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public GuardHelpDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Built on first use and cached in urlChecker, so every call returns the same instance.
     */
    private UrlCheckHelper getUrlChecker() {
        if (urlChecker == null) {
            urlChecker = new GuardUrlChecker(this, getActivity(), this);
        }
        return urlChecker;
    }

    private void initWebView() {
        webConfig = new JsBridge();
        webView.addJsBridge(webConfig, "liveapp");
        // The cast throws ClassCastException if the dialog's activity is not an AppCompatActivity.
        webView.setActivity((AppCompatActivity) getActivity());
        webView.setUrlCheckHeper(getUrlChecker());
        webView.setListener(getListener());
    }

    private WebViewListener getListener() {
        if (listener == null) {
            listener = new GuardNonceProvider(this);
        }
        return listener;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initWebView();
    }

    /**
     * Takes effect only on the next onShow, because the URL is read there and not here.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onJsResult(int requestCode, Intent data) {
    }

    @Override
    public void onJsAction() {
    }

    @Override
    public void onJsCall(String param) {
    }

    @Override
    public void onJsMessage(String param) {
    }

    @Override
    public void onJsCall(String param1, String param2) {
    }

    @Override
    public void onJsCall(String param1, String param2, String param3) {
    }

    @Override
    public void onJsCall(String param1, String param2, String param3, String param4) {
    }

    @Override
    public void onJsFinish() {
    }

    @Override
    public void onJsEvent(String param) {
    }

    @Override
    public void onJsCommand(String param) {
    }

    @Override
    public void onJsRequest(String param) {
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowLayout(1, 0.75f, Gravity.BOTTOM);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_tip_shouhuhelp);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        // With the dialog as its own show listener, the page is loaded every time the dialog
        // appears, not once at creation.
        setOnShowListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
        // Every click that reaches here cancels the dialog once BaseDialog has handled it.
        cancel();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // webView stays null if the layout holds no view with id webView, and then nothing loads.
        if (webView != null) {
            webView.openUrl(url != null ? url : ApiUrls.apiBaseUrl + "/iumobile/h5/guard.html");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The page is cleared on each stop, and onShow opens the URL again on the next show.
        webView.clearPage();
    }
}
