/*
 * Shows a web page in a WebView under two title tabs, xia and jie, and each tab builds the page
 * URL from ApiUrls and the cached user token. setup reads the two title text sizes, selects the
 * xia tab and only then opens its URL, so the URL read from the launching intent is replaced
 * before the first page loads. Tab clicks restyle the titles, swap url and open it in the same
 * WebView. Pages get a JsBridge registered under the name liveapp, and H5ShareListener handles
 * page load events.
 */
package com.bratetix.commonapp.module.room.extra.audio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.tbs.helper.JsBridge;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.tbs.WebView;
import com.bratetix.tbs.helper.UrlCheckHelper;
import com.bratetix.tbs.listener.WebViewListener;

import java.util.HashMap;

public class OrderListH5Activity extends BaseTitleActivity {

    /**
     * Package-visible so H5ShareListener can run page scripts on it.
     */
    WebView webView;
    private ImageView backButton;
    /**
     * Page to open: first set from the intent, then overwritten by whichever tab was last
     * selected.
     */
    private String url;
    private TextView xiaTitle;
    private View xiaUnderline;

    private TextView jieTitle;
    private View jieUnderline;

    /**
     * Title text sizes in pixels, read in setup; the selected tab uses selectedTitleSize and the
     * other uses normalTitleSize.
     */
    private int selectedTitleSize;
    private int normalTitleSize;

    private String title;
    private JsBridge jsBridge;

    private WebViewListener webListener;
    private UrlCheckHelper urlCheckHelper;

    /**
     * The bridge, check helper and listener are attached before openUrl, so the first load already
     * has them; url must be set before this runs.
     */
    private void initWebView() {
        jsBridge = new JsBridge(OrderListH5Activity.this);

        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(0, 3);
        webView.addJsBridgeWithCache(jsBridge, "liveapp", map);

        webView.setActivity(this);
        webView.setUrlCheckHeper(getUrlCheckHelper());
        webView.setListener(getWebListener());

        webView.openUrl(url);
    }

    /**
     * Created on first use and reused afterwards, so every caller gets the same helper instance.
     */
    private UrlCheckHelper getUrlCheckHelper() {
        if (urlCheckHelper == null) {
            urlCheckHelper = new OrderListUrlCheckHelper(this, this, this);
        }
        return urlCheckHelper;
    }

    private WebViewListener getWebListener() {
        if (webListener == null) {
            webListener = new H5ShareListener(this);
        }
        return webListener;
    }

    /**
     * Left empty, so titles reported by the page never change this screen's title views.
     */
    @Override
    public void onJsTitle(String title) {

    }

    /**
     * Styles jie as selected and xia as normal, then points url at ApiUrls.myListUrl with the
     * cached token. It does not load the page, so callers must call openUrl afterwards.
     */
    private void selectJieTab() {
        xiaTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTitleSize);
        xiaTitle.setSelected(false);
        xiaUnderline.setVisibility(View.INVISIBLE);

        jieTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTitleSize);
        jieTitle.setSelected(true);
        jieUnderline.setVisibility(View.VISIBLE);
        UserCache cache = UserCache.getInstance().getCache();
        url = ApiUrls.apiBaseUrl + ApiUrls.myListUrl(cache.token);

    }

    /**
     * Mirror of selectJieTab for xia; here the list URL is filtered by the type string from the
     * flav_order_my_xia_type resource.
     */
    private void selectXiaTab() {
        xiaTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTitleSize);
        xiaTitle.setSelected(true);
        xiaUnderline.setVisibility(View.VISIBLE);

        jieTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTitleSize);
        jieTitle.setSelected(false);
        jieUnderline.setVisibility(View.INVISIBLE);
        UserCache cache = UserCache.getInstance().getCache();
        url = ApiUrls.apiBaseUrl + ApiUrls.myListUrlByType(cache.token, getResources().getString(R.string.flav_order_my_xia_type));

    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // Skips the reload when the WebView is not bound.
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        // Either extra may be null if the launcher did not set it.
        url = intent.getStringExtra("URL");
        title = intent.getStringExtra("TITLE");
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        webView = findViewById(R.id.webView);
        backButton = findViewById(R.id.iv_back);
        xiaTitle = findViewById(R.id.tv_title_xia);
        xiaUnderline = findViewById(R.id.underline_xia);
        jieTitle = findViewById(R.id.tv_title_jie);
        jieUnderline = findViewById(R.id.underline_jie);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_orderlist_h5);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        xiaTitle.setOnClickListener(this);
        jieTitle.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that results of activities started from the page reach the WebView.
        webView.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab click sets url first and then opens it, while the back button only finishes the
        // activity.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_xia:
                selectXiaTab();
                webView.openUrl(url);
                break;
            case R.id.tv_title_jie:
                selectJieTab();
                webView.openUrl(url);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        // The page is cleared and the WebView destroyed before the base activity's own teardown.
        webView.clearPage();
        webView.destroy();
        super.onDestroy();
    }


    /**
     * A given intent is reused so that its extras, such as URL and TITLE, travel with it, and only
     * its target class is replaced. A null intent starts the activity without extras.
     */
    public static void launch(Context mContext, Intent intent) {
        if (intent == null) {
            intent = new Intent(mContext, OrderListH5Activity.class);
        } else {
            intent.setClass(mContext, OrderListH5Activity.class);
        }
        mContext.startActivity(intent);
    }

    @Override
    protected void setup(Bundle savedInstanceState) {

        // Both sizes are read before selectXiaTab applies them, and that call needs the views
        // bound by initViews.
        selectedTitleSize = getResources().getDimensionPixelSize(R.dimen.order_list_title_on);
        normalTitleSize = getResources().getDimensionPixelSize(R.dimen.order_list_title_no);

        selectXiaTab();
        initWebView();
    }

    @Override
    public void onJsOpenActivity(int requestCode, Intent resultData) {
        // Only request code 0 is handled, opening the routed USERINFOACTIVITY with the page's
        // intent; any other code is ignored.
        if (requestCode == 0) {
            ActivityRouter.getActivity("USERINFOACTIVITY").launch(this, resultData);
        }
    }

    @Override
    public void onJsClose() {
        super.onJsClose();
        finish();
    }
}
