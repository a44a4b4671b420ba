/*
 * Hosts a single web page, given by the URL extra, in the app's own WebView, with an optional
 * title from TITLE and a back icon that closes the screen. showContent finishes at once when there
 * is no URL. Otherwise initWebView attaches a JsBridge under the name liveapp, the URL checker and
 * a page listener, and then opens the URL. Calls from the page come back as onJsClose,
 * onJsOpenActivity and onJsTitle, and activity results are forwarded to the WebView.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.tbs.helper.JsBridge;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.tbs.WebView;
import com.bratetix.tbs.listener.WebViewListener;
import com.bratetix.tbs.helper.UrlCheckHelper;

import java.util.HashMap;

import lib.util.StringUtil;

/**
 * 通用webview页面
 */
public class H5SingleActivity extends BaseTitleActivity {

    WebView webView;
    private ImageView backButton;
    TextView titleView;

    private String url;
    private String title;
    private JsBridge jsBridge;
    private WebViewListener webListener;
    private UrlCheckHelper urlChecker;
    @Override
    public void onRefresh() {
        // Refresh reloads the current page. webView is null only before initViews has run.
        super.onRefresh();
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        url = intent.getStringExtra("URL");
        title = intent.getStringExtra("TITLE");

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.webView);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_single_h5);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the WebView handle results for requests it made itself.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // clearPage runs before destroy, because the view cannot be used once it has been
        // destroyed.
        webView.clearPage();
        webView.destroy();
        super.onDestroy();
    }

    public static void start(Context context, Intent intent) {
        if (intent == null) {
            // Without a caller intent a new one is created, which carries no URL, so the screen
            // then finishes in showContent.
            intent = new Intent(context, H5SingleActivity.class);
        } else {
            intent.setClass(context, H5SingleActivity.class);
        }
        context.startActivity(intent);
    }

    private void initWebView() {
        jsBridge = new JsBridge(this);
        HashMap<Integer, Integer> methodMap = new HashMap<>();
        methodMap.put(0, 3);
        webView.addJsBridgeWithCache(jsBridge, "liveapp", methodMap);
        webView.setActivity(this);
        webView.setUrlCheckHeper(getUrlChecker());
        webView.setListener(getWebListener());
        // The bridge, activity, checker and listener are all set before openUrl, so the first page
        // load already has them.
        webView.openUrl(url);
    }

    private UrlCheckHelper getUrlChecker() {
        if (urlChecker == null) {
            // Built once and then reused. This activity is passed for all three constructor
            // arguments.
            urlChecker = new H5UrlCheckHelper(this,this,this);
        }
        return urlChecker;
    }

    @Override
    public void onJsTitle(final String title) {

    }

    private WebViewListener getWebListener() {
        if (webListener == null) {
            webListener = new H5SingleShareCallback(this);
        }
        return webListener;
    }

    @Override
    protected void showContent(Bundle savedInstanceState) {
        if (StringUtil.isEmptyOrNull(url)) {
            finish();
            return;
        }
        if (!StringUtil.isEmptyOrNull(title)) {
            titleView.setText(title);
        }
        initWebView();
    }

    @Override
    public void onJsClose() {
        super.onJsClose();
        finish();
    }

    @Override
    public void onJsOpenActivity(int target, Intent intent) {
        // Target 1 opens a live room with the page's intent, 0 opens the activity registered as
        // USERINFOACTIVITY, and any other value is ignored.
        if (target == 1) {
            WatchLiveActivity.launch(this, intent);
        } else if (target == 0) {
            ActivityRouter.getActivity("USERINFOACTIVITY").start(this, intent);
        }
    }

}
