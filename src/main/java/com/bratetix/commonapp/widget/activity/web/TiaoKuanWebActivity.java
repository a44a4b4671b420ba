/*
 * Shows a web page from the URL extra in a platform WebView, with an optional title from TITLE.
 * Both the toolbar back icon and the Back key go through goBackOrFinish, so they step back through
 * the page history before they close the screen. A missing URL closes the screen immediately.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;

import lib.util.StringUtil;

public class TiaoKuanWebActivity extends BaseTitleActivity {


    private String url;
    private String title;

    private WebView webView;
    private ImageView backButton;
    private TextView titleView;


    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        url = intent.getStringExtra("URL");
        title = intent.getStringExtra("TITLE");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_tiao_kuan);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
    }

    /**
     * Steps back one page while the WebView has history and finishes only once it has none. A null
     * WebView, as before initViews has run, finishes directly.
     */
    private void goBackOrFinish() {
        if (webView == null) {
            finish();
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                goBackOrFinish();
                break;
        }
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

        loadPage();
    }

    private void loadPage() {
        webView.loadUrl(url);
        // Page navigation is handled by a TermsWebViewClient that holds this activity.
        webView.setWebViewClient(new TermsWebViewClient(this));
    }
}
