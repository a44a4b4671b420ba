/*
 * Fragment that shows a WebView loading a URL taken from its bundle, with an optional top padding.
 * The padding given to the constructor is saved and restored through instance state, since a
 * recreated fragment is built through the no-argument constructor. Once the views exist and the
 * URL is not empty, the web view gets a JS bridge named liveapp, its activity, a URL checker and
 * the timestamp callback, and then opens the URL.
 */
package com.bratetix.commonapp.widget.fragment.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.base.BaseClickFragment;
import com.bratetix.tbs.WebView;
import com.bratetix.tbs.helper.JsBridge;
import com.bratetix.tbs.helper.UrlCheckHelper;
import com.bratetix.tbs.listener.WebViewListener;

import lib.util.StringUtil;

@SuppressLint("ValidFragment")
public class WebViewFragment extends BaseClickFragment {

    private String url;
    private WebView webView;
    private JsBridge webViewConfig;
    private WebViewListener webViewClient;
    private UrlCheckHelper urlChecker;
    private int topPadding = 0;
    private boolean hasPadding = false;

    /**
     * Calls the empty constructor first, then records the padding that findViews applies.
     */
    public WebViewFragment(int padding) {
        this();
        hasPadding = true;
        topPadding = padding;
    }

    public WebViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the padding after recreation, keeping the current field values when a key is
        // missing.
        if (savedInstanceState != null) {
            hasPadding = savedInstanceState.getBoolean("HAS_PADDING", hasPadding);
            topPadding = savedInstanceState.getInt("TOP_PADDING", topPadding);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("HAS_PADDING", hasPadding);
        outState.putInt("TOP_PADDING", topPadding);
    }

    @Override
    protected void onInitLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_webview);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);

        // A missing "URL" key leaves url null, and onViewsReady then skips loading.
        url = savedInstanceState.getString("URL");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.webView);
        if (hasPadding) {
            webView.setPadding(0, topPadding, 0, 0);
        }
    }

    @Override
    protected void onViewsReady(Bundle savedInstanceState) {
        // Without a URL the web view is left unconfigured and nothing is loaded.
        if (StringUtil.isEmptyOrNull(url)) {
            return;
        }
        initWebView();
    }

    /**
     * Bridge, activity, URL checker and callback are all set before openUrl so the first page load
     * already has them.
     */
    private void initWebView() {
        webViewConfig = new JsBridge();
        webView.addJsBridge(webViewConfig, "liveapp");

        webView.setActivity((AppCompatActivity) getActivity());

        webView.setUrlCheckHeper(getUrlChecker());
        webView.setListener(getWebViewCallback());

        webView.openUrl(url);
    }

    /**
     * Created lazily and kept, so repeated setup reuses one checker and one callback.
     */
    private UrlCheckHelper getUrlChecker() {
        if (urlChecker == null) {
            urlChecker = new WebUrlChecker(this, getActivity(), this);
        }
        return urlChecker;
    }

    private WebViewListener getWebViewCallback() {
        if (webViewClient == null) {
            webViewClient = new WebTimestampProvider(this);
        }
        return webViewClient;
    }


    @Override
    public void onFragmentPause() {
        super.onFragmentPause();

    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (webView != null) {
            // Reloads the page when the web view reports an intercepted payment.
            if (webView.isPayIntercepted()) {
                webView.openUrl(url);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the web view, which findViews must already have found.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Clears the page before destroying the web view, and does both before the base teardown.
        webView.clearPage();
        webView.destroy();
        super.onDestroy();
    }


}
