/*
 * Hosts a sliding panel holding a web page. It closes on back, on the back icon, on a tap on the
 * outer layout, or on a close request through JsBridgeCallback. show records the activity, sets up
 * the web view on first use, slides the content up from its own height and loads the URL. Every
 * close goes through hideContent, which hands a SlideOutRunnable to the activity's UI thread. That
 * runnable and its HideAnimatorListener slide the content down, clear the page and make the board
 * invisible.
 */
package com.bratetix.commonapp.widget.view.board;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.tbs.helper.JsBridge;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.callback.JsBridgeCallback;
import com.bratetix.tbs.WebView;
import com.bratetix.tbs.helper.WebUrlCheckHelper;
import com.bratetix.tbs.listener.WebViewListener;

import lib.util.StringUtil;

public class H5BoardView extends ConstraintLayout implements View.OnClickListener, JsBridgeCallback {

    /**
     * Guards initWebView, so the bridge and helpers are attached once, on the first show.
     */
    private boolean initialized = false;

    /**
     * Package-private, like webView, so SlideOutRunnable and HideAnimatorListener can animate and
     * clear it.
     */
    View contentLayout;
    private View parentLayout;
    private ImageView backButton;
    WebView webView;

    private JsBridge jsBridge;
    private WebViewListener webListener;
    private WebUrlCheckHelper urlCheckHelper;
    /**
     * Set by show; until then hideContent does nothing.
     */
    private BaseActivity activity;
    private NotifyUserData userData;

    public H5BoardView(Context context) {
        super(context);
        initViews();
    }

    public H5BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public H5BoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public H5BoardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_h5_board, this, true);
        parentLayout = findViewById(R.id.parentCL);
        contentLayout = findViewById(R.id.contentCL);
        backButton = findViewById(R.id.iv_back);
        webView = findViewById(R.id.h5board);
        // Taps on the outer layout and on the back icon both reach onClick, which closes the
        // board.
        parentLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // INVISIBLE keeps the board in layout, so contentLayout.getHeight() in show can be
        // nonzero.
        setVisibility(INVISIBLE);
    }

    private void initWebView() {
        if (initialized) {
            return;
        }
        initialized = true;
        jsBridge = new JsBridge(this);
        // The bridge is registered under the name "liveapp", and its callbacks come back to this
        // view.
        webView.addJsBridge(jsBridge, "liveapp");
        // Only the activity from the first show reaches the web view and the URL check helper,
        // because the initialized guard blocks later rebinding.
        webView.setActivity(activity);
        webView.setUrlCheckHeper(getUrlCheckHelper());
        webView.setListener(getWebListener());
    }

    /**
     * Created on first use and cached, so later calls return the same helper.
     */
    private WebUrlCheckHelper getUrlCheckHelper() {
        if (urlCheckHelper == null) {
            urlCheckHelper = new UrlCheckHelper(this, activity, this);
        }
        return urlCheckHelper;
    }


    private WebViewListener getWebListener() {
        if (webListener == null) {
            webListener = new UtcTimeUrlHelper(this);
        }
        return webListener;
    }

    /**
     * Clears and destroys the page, detaches it and nulls the field; HideAnimatorListener checks
     * for null, so a later close still hides the board.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.clearPage();
            webView.destroy();
            removeView(webView);
            webView = null;
        }
    }


    @Override
    public void onResult(int requestCode, Intent data) {

    }

    @Override
    public void onMessage(String json) {

    }

    @Override
    public void onMessageWithArg(String cmd, String arg) {

    }

    @Override
    public void onPageReady() {

    }

    @Override
    public void onMessageWithTwoArgs(String cmd, String arg0, String arg1) {

    }

    @Override
    public void onMessageWithThreeArgs(String cmd, String arg0, String arg1, String arg2) {

    }

    @Override
    public void onOpenUrl(String url) {

    }

    @Override
    public void onJsCommand(String param) {

    }

    @Override
    public void onJsEvent(String param) {

    }

    @Override
    public void onJsNotice(String param) {

    }

    /**
     * Returns false when the board was visible and has begun closing. Returns true when the caller
     * should handle the back press itself.
     */
    public boolean handleBackPress() {
        if (getVisibility() == VISIBLE) {
            hideContent();
            return false;
        }
        return true;
    }

    @Override
    public void close() {
        hideContent();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back || id == R.id.parentCL) {
            hideContent();
        }
    }

    public void show(BaseActivity activity, String url) {
        // An empty or null URL leaves the board untouched.
        if (StringUtil.isEmptyOrNull(url)) {
            return;
        }
        // Must be set before initWebView, which hands it on to the web view and the URL check
        // helper.
        this.activity = activity;
        initWebView();
        // The content starts one content height below its place and animates to 0, so it slides
        // up.
        contentLayout.setTranslationY(contentLayout.getHeight());
        setVisibility(VISIBLE);
        // The view's animator is shared, so setListener(null) drops any HideAnimatorListener left
        // by an earlier slide-out.
        contentLayout.animate().translationY(0)
                .setListener(null)
                .start();
        webView.openUrl(url);
    }

    private void hideContent() {
        if (this.activity == null) {
            return;
        }
        // runOnUiThread runs the slide-out at once when already on the UI thread and posts it
        // otherwise.
        this.activity.runOnUiThread(new SlideOutRunnable(this));
    }
}
