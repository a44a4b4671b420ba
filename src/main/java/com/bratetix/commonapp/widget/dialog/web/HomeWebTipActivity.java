/*
 * The URL is read in readIntent, the views are bound in initViews, and the page loads in
 * showContent. showContent needs both url and webView, so it must run after the other two.
 */
package com.bratetix.commonapp.widget.dialog.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.tbs.WebView;

import lib.util.StringUtil;

/**
 * Full-screen tip that shows the web page from the "URL" extra and closes only through its close
 * button.
 */
public class HomeWebTipActivity extends BaseTransActivity {

    private ImageView closeButton;
    private WebView webView;
    private String url;

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        url = intent.getStringExtra("URL");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_homewebtip);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // The activity is the click listener; onClick filters by view id.
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, and only iv_close closes the screen.
        super.onClick(v);
        if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    @Override
    protected void showContent(Bundle savedInstanceState) {
        // A null or empty URL closes the screen at once, before the WebView is touched.
        if (StringUtil.isEmptyOrNull(url)) {
            finish();
            return;
        }
        webView.setActivity(this);
        webView.loadUrl(url);
    }
}
