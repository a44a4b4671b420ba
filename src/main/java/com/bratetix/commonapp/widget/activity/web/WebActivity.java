/*
 * Hosts an in-app web page. readExtras takes the URL, title, mode and share fields from the
 * launching intent, initViews binds the views, and initData closes the activity when no URL was
 * given. Otherwise initData runs initWebView, which wires the bridge, URL checker and listener
 * before it opens the page. The page answers through onJsAction, onShareUrl, onJsTitle and similar
 * callbacks, which launch routed screens, post events or finish with a result. The shareReturning
 * and pendingGetLife flags carry state across a trip to the share screen, so that afterResume and
 * onShareGetLife know how to react on return.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.game.GameUrlChecker;
import com.bratetix.tbs.helper.JsBridge;
import com.bratetix.commonapp.module.yushang.user.event.AddToCartEvent;
import com.bratetix.commonapp.module.yushang.user.event.H5ProductChooseEvent;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.activity.share.ShareGetGameLife;
import com.bratetix.commonbase.config.UrlBuilder;
import com.bratetix.tbs.WebView;
import com.bratetix.tbs.helper.UrlCheckHelper;
import com.bratetix.tbs.listener.WebViewListener;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseTitleActivity implements BaseActivity2 {
    private String url;
    private String title;
    /**
     * The share fields start from the intent extras, and page callbacks may overwrite them;
     * WebShareCallback also reads and fills the package-private ones.
     */
    private String shareUrl;
    private String sharePic; // 分享的图片
    String shareTitle;
    String shareDesc;
    /**
     * Launch mode from the MODE extra: 0 lets showShareIfNeeded reveal the share button, and 1
     * swaps the header's right area for a help button.
     */
    private int mode = 0;
    private View helpLayout;
    /**
     * Package-private so the listener classes can call scripts on it.
     */
    WebView webView;


    private RelativeLayout rightLayout;


    private ImageView backButton;
    TextView titleText;
    ImageView shareButton;

    private JsBridge jsBridge;

    private WebViewListener webListener;
    private UrlCheckHelper urlCheckHelper;

    // 游戏分享返回标记
    private boolean shareReturning = false;
    // 待发放的游戏生命标记
    private boolean pendingGetLife = false;


    private void initWebView() {
        // Needs webView already bound. The bridge is registered under the script name liveapp,
        // then the URL checker and listener are attached, and url is opened last so every hook is
        // in place for the first page.
        jsBridge = new JsBridge(this);

        webView.addJsBridge(jsBridge, "liveapp");
        webView.setActivity(this);
        webView.setUrlCheckHeper(getUrlCheckHelper());
        webView.setListener(getWebListener());

        webView.openUrl(url);

    }

    private boolean isGameUrl() {
        return GameUrlChecker.isGameUrl(url);
    }

    // 游戏页面在分享返回时不刷新，其余情况刷新
    private boolean shouldReload() {
        // On game pages the flag is cleared on this check, so only the first reload-eligible
        // resume after a share skips the reload; later ones reload again.
        if (isGameUrl()) {
            if (shareReturning) {
                shareReturning = false;
                return false;
            }
            return true;
        }
        // For other pages, a reload is skipped whenever consumeFileChooserLaunch reports true.
        if (webView.consumeFileChooserLaunch()) {
            return false;
        }
        return true;
    }


    private UrlCheckHelper getUrlCheckHelper() {
        // Created once and cached; this activity fills both the Activity and the JsBridgeCallback
        // parameters of WebJsBridge.
        if (urlCheckHelper == null) {
            urlCheckHelper = new WebJsBridge(this, this, this);
        }
        return urlCheckHelper;
    }


    private WebViewListener getWebListener() {
        // Created on first use and reused for the activity's lifetime.
        if (webListener == null) {
            webListener = new WebShareCallback(this);
        }
        return webListener;
    }


    /**
     * 前端选地址页回传回上一页
     */
    private void finishWithResult(String content) {
        Intent intent = new Intent();
        // The caller reads the text from the CONTENT extra; the result is set before finish so it
        // is delivered.
        intent.putExtra("CONTENT", content);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    protected void afterResume() {
        super.afterResume();
        if (webView != null) {
            // A pay interception closes the page instead of reloading it. shouldReload is reached
            // only when the load flag is set, so without that flag shareReturning survives the
            // resume.
            if (webView.isPayIntercepted()) {
                this.finish();
            } else if (webView.isLoadFlagSet()) {
                if (shouldReload()) {
                    webView.reload();
                }
            }
        }
    }


    @Override
    protected void showShareIfNeeded(Bundle savedInstanceState) {
        super.showShareIfNeeded(savedInstanceState);
        // At startup only mode 0 shows the button, and only when the intent gave a share URL;
        // onShareUrl and onShareInfo can still show it later.
        if (mode == 0) {
            if (!StringUtil.isEmptyOrNull(shareUrl)) {
                shareButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rightLayout = findViewById(R.id.rightRL);

        webView = findViewById(R.id.webView);


        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);


        shareButton = findViewById(R.id.iv_share);

        // Mode 1 clears the right header area and inflates the help button into it; in other modes
        // helpLayout stays null, which bindListeners checks.
        if (mode == 1) {
            if (rightLayout != null) {
                rightLayout.removeAllViews();
                View rightView = LayoutInflater.from(this).inflate(R.layout.layout_price_set_helpbtn, rightLayout, false);
                helpLayout = rightView.findViewById(R.id.helpLL);
                rightLayout.addView(rightView);
            }
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        if (helpLayout != null) helpLayout.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the web view after the base class, whatever the request code.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddToCartEvent(AddToCartEvent event) {
        // Only a successful cart event closes the page; a failure leaves it open.
        if (!event.isOk) {
            return;
        }
        finish();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Opens the price help page as a new WebActivity, with its URL joined from the API base
        // URL and a path from string resources.
        if (id == R.id.helpLL) {
            Intent intent = new Intent();
            String path = getResources().getString(R.string.flav_priceset_help);
            String helpurl = UrlBuilder.joinUrl(ApiUrls.apiBaseUrl, path);
            intent.putExtra("URL", helpurl);
            ActivityRouter.getActivity("WEBACTIVITY").start(this, intent);

        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_share) {
            // Passes the current share fields, which may come from the intent, from page callbacks
            // or from the page title.
            Intent intent = new Intent();
            intent.putExtra("SHARETITLE", shareTitle);
            intent.putExtra("SHAREDES", shareDesc);
            intent.putExtra("SHAREPIC", sharePic);
            intent.putExtra("SHAREURL", shareUrl);
            ActivityRouter.getActivity("SHARECHOOSEACTIVITY").start(this, intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so events posted during base setup can already reach
        // the MAIN-thread subscribers.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Unregisters first, then clears and destroys the web view before the base teardown.
        webView.clearPage();
        webView.destroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareGetLife(ShareGetGameLife event) {
        // Acts only when the last share action asked for getlife. The flag is cleared first, so
        // one share leads to at most one getLife call into the page.
        if (pendingGetLife) {
            pendingGetLife = false;
            if (webView != null) {
                webView.callJs("getLife");
            }
        }
    }


    @Override
    protected void readExtras(Intent intent) {
        super.readExtras(intent);
        // MODE falls back to 0 when absent; missing string extras stay null.
        mode = intent.getIntExtra("MODE", 0);
        url = intent.getStringExtra("URL");
        title = intent.getStringExtra("TITLE");
        shareUrl = intent.getStringExtra("SHAREURL");
        sharePic = intent.getStringExtra("SHAREPIC");
        shareTitle = intent.getStringExtra("SHARETITLE");
        shareDesc = intent.getStringExtra("SHAREDES");
    }


    @Override
    public void onShareUrl(String url) {
        // An empty or null URL is ignored and the earlier one is kept; the field is stored
        // directly, and only the button change goes through runOnUi.
        if (!StringUtil.isEmptyOrNull(url)) {
            shareUrl = url;
            runOnUi(new ShareUrlRunnable(this));
        }
    }

    @Override
    public void onShareInfo(String shareurl, String title, String content) {
        // Title and content are stored only together with a non-empty share URL, and they replace
        // earlier values even when they are empty or null.
        if (!StringUtil.isEmptyOrNull(shareurl)) {
            shareTitle = title;
            shareDesc = content;
            shareUrl = shareurl;
            runOnUi(new ShareInfoRunnable(this));
        }
    }


    @Override
    public void onJsAction(String jsonString) {
        super.onJsAction(jsonString);
        // Empty input is ignored. Any JSONException, from malformed text or a missing array or
        // key, is caught and ends the handling, perhaps partway through a branch.
        if (StringUtil.isEmptyOrNull(jsonString)) {
            return;
        }
        try {
            WebActionJson json = new WebActionJson(jsonString);
            String action = json.getAction();
            if ("share".equals(action)) {
                // Setting shareReturning makes the next game-page reload check skip once. MODE 3
                // goes to the share screen, and a getlife callback also adds SHARECALLBACK 1 and
                // arms pendingGetLife for onShareGetLife.
                shareReturning = true;
                Intent intent = new Intent();
                intent.putExtra("MODE", 3);
                if (json.isGetLife()) {
                    intent.putExtra("SHARECALLBACK", 1);
                    pendingGetLife = true;
                }
                ActivityRouter.getActivity("SHARECHOOSEACTIVITY").start(this, intent);
            } else if ("invite".equals(action)) {
                // Same as share, but the title, address and content come from the message, and no
                // life reward is armed.
                shareReturning = true;
                Intent intent = new Intent();
                intent.putExtra("MODE", 3);
                intent.putExtra("SHARETITLE", json.getShareTitle());
                intent.putExtra("SHAREURL", json.getShareAddress());
                intent.putExtra("SHAREDES", json.getShareContent());
                ActivityRouter.getActivity("SHARECHOOSEACTIVITY").start(this, intent);
            } else if ("extension_code".equals(action)) {
                Intent intent = new Intent();
                // The promotion share screen receives a TuiGuangInfo built from the message's
                // fields.
                intent.putExtra("tuiguanginfo", new WebActionJson(jsonString).getTuiGuangInfo());
                ActivityRouter.getActivity("TUIGUANGSHAREACTIVITY").start(this, intent);
            } else if ("product_choose".equals(action)) {
                // Joins the item ids with commas in array order and takes only the first item's
                // name: ids 7 then 9 give "7,9". An empty array posts an event with empty ids and
                // name, and an item without id or name aborts before anything is posted.
                JSONArray goodsArray = json.getJSONArray("data");
                String product_ids = "";
                String name = "";
                for (int i = 0; i < goodsArray.length(); i++) {
                    JSONObject goods = goodsArray.getJSONObject(i);
                    String goodsId = goods.getString("id");
                    if (i == 0) {
                        name = goods.getString("name");
                    }
                    if (StringUtil.isEmptyOrNull(product_ids)) {
                        product_ids = goodsId;
                    } else {
                        product_ids = product_ids + "," + goodsId;
                    }
                }
                H5ProductChooseEvent productChooseEvent = new H5ProductChooseEvent();
                productChooseEvent.product_ids = product_ids;
                productChooseEvent.name = name;
                EventBus.getDefault().post(productChooseEvent);
            } else if ("webview".equals(action)) {
                // Opens a nested WebActivity. The user token is appended only when the URL's host
                // matches the API base host; any other URL is passed unchanged.
                String reurl = json.optString("url");
                Intent intent = new Intent();
                if (isApiHostUrl(reurl)) {
                    intent.putExtra("URL", UrlBuilder.addToken(reurl, UserCache.getInstance().getCache().token));
                } else {
                    intent.putExtra("URL", reurl);
                }
                ActivityRouter.getActivity("WEBACTIVITY").start(this, intent);
            } else if ("identity".equals(action)) {
                ActivityRouter.getActivity("IDENTITYACTIVITY").start(this, null);
            } else if ("toRank".equals(action)) {
                // 不做处理
            } else if ("h5_backto_app".equals(action)) {
                this.finish();
            } else if ("address_save".equals(action)) {
                finishWithResult(json.getAddress());
            }
        } catch (JSONException e) {
        }

    }

    private static boolean isApiHostUrl(String target) {
        // Hosts are compared case-insensitively, and scheme, port and path are ignored. An empty
        // target or one without a host gives false, and String.valueOf turns a null base URL into
        // hostless text, which also gives false.
        if (StringUtil.isEmptyOrNull(target)) {
            return false;
        }
        String host = Uri.parse(target).getHost();
        String apiHost = Uri.parse(String.valueOf(ApiUrls.apiBaseUrl)).getHost();
        return host != null && apiHost != null && host.equalsIgnoreCase(apiHost);
    }

    @Override
    public void onJsOpenActivity(int resultType, Intent data) {
        // Only result type 0 is handled, by opening the user info screen with the given data;
        // other types are ignored.
        if (resultType == 0) {
            ActivityRouter.getActivity("USERINFOACTIVITY").start(this, data);
        }

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a URL the activity finishes before any web view setup. A title from the intent
        // is shown now, and the page's title may replace it later.
        if (StringUtil.isEmptyOrNull(url)) {
            finish();
            return;
        }

        if (!StringUtil.isEmptyOrNull(title)) {
            titleText.setText(title);
        }
        initWebView();
    }

    @Override
    public void onJsTitle(String title) {
        // Overwrites the header with whatever title the page sends.
        titleText.setText(title);
    }

    @Override
    public void onJsClose() {
        super.onJsClose();
        this.finish();
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // Router entry point: a null intent becomes an empty one, which initData then closes for
        // lack of a URL; otherwise the caller's extras pass through.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, WebActivity.class);
        activity.startActivity(intent);
    }
}
