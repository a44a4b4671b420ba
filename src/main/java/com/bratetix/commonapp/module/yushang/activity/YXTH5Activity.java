/*
 * Hosts one H5 page in a bridged WebView, opened with the URL and optional title passed as intent
 * extras, and turns JavaScript bridge callbacks into native screens: payment, product editing,
 * chat, image preview, identity certification, product selection and nested pages. When the user
 * returns to the screen, afterResume reloads the page unless a pending payment, an image viewer,
 * an identity check or a file chooser launch says they are coming back from a native step.
 * Certification keeps the web action in pendingWebAction, requests the camera on the UI thread
 * and, through CameraPermissionObserver, calls startIdentify. Payment and cart results arrive as
 * EventBus events, so the activity registers in onCreate and unregisters in onDestroy.
 */
package com.bratetix.commonapp.module.yushang.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.identy.IdentityManager;
import com.bratetix.tbs.helper.JsBridge;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.yushang.YuShangApi;
import com.bratetix.commonapp.module.yushang.user.event.AddToCartEvent;
import com.bratetix.commonapp.module.yushang.user.event.H5ProductChooseEvent;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.activity.largepic.PicItem;
import com.bratetix.commonapp.widget.activity.web.WebActionJson;
import com.bratetix.commonbase.config.UrlBuilder;
import com.bratetix.commonbase.event.PayBackStatusData;
import com.bratetix.tbs.WebView;
import com.bratetix.tbs.listener.WebViewListener;
import com.bratetix.tbs.helper.UrlCheckHelper;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YXTH5Activity extends BaseTitleActivity {


    /**
     * Page to open, read from the URL extra; initData closes the activity when it is null or
     * empty, and UrlCheckClient compares intercepted URLs against it.
     */
    String url;
    private String title;
    WebView webView;

    private ImageView backButton;
    /**
     * These views are package-visible so that YXTH5WebListener and the ShowShareTask classes can
     * update them; productFbView and shopCarView are null-checked wherever they are used, so the
     * layout may omit them.
     */
    TextView titleView;
    ImageView shareButton;
    TextView productFbView;
    ImageView shopCarView;
    /**
     * Created lazily by startIdentify; afterResume asks it whether a verification is pending
     * before it decides to reload.
     */
    private IdentityManager identifyVerifier;
    private RxPermissions permissionHelper;
    private JsBridge jsBridge;
    private WebViewListener webViewListener;

    /**
     * Share data filled by the onShare callbacks and sent to the share chooser on click; a field
     * that no callback has supplied keeps its earlier value, or null.
     */
    private String shareTitle;
    private String shareDesc;
    private String sharePic;
    private String shareUrl;

    boolean payPending = false;  // true表示刚刚发起付款正在等待结果
    /**
     * Set after the image viewer is launched so that the next afterResume skips the reload;
     * payPending does the same for payment and also gates onPayBackResult.
     * YXTH5WebListener.onLoadUrl clears both flags.
     */
    boolean largePicPending = false;
    /**
     * Certification action waiting for the camera permission: set in onJsAction, read by
     * CameraPermissionObserver, cleared by onPermissionFailed.
     */
    WebActionJson pendingWebAction;
    /**
     * Built lazily by getUrlChecker so the web view is always given the same instance.
     */
    private UrlCheckHelper urlChecker;

    @Override
    protected void afterResume() {
        super.afterResume();
        boolean needRefresh = true;
        if (identifyVerifier != null && identifyVerifier.consumeAuthPending()) {
            needRefresh = false;
            identifyVerifier.queryRpbResult(this);
        }
        if (webView != null) {
            if (needRefresh && webView.consumeFileChooserLaunch()) {
                needRefresh = false;
            }
            if (largePicPending) {
                largePicPending = false;
                needRefresh = false;
            }
            if (payPending) {
                payPending = false;
                needRefresh = false;
            }

            if (needRefresh) {
                webView.reload();
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    protected void findViews(Bundle bundle) {
        webView = (WebView) findViewById(R.id.webView);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        productFbView = (TextView) findViewById(R.id.tv_yxt_product_fb);
        shopCarView = (ImageView) findViewById(R.id.iv_shopcar);
        shareButton = (ImageView) findViewById(R.id.iv_share);
    }

    @Override
    protected void initViews(Bundle bundle) {
        super.initViews(bundle);
    }

    @Override
    protected void setContentLayout(Bundle bundle) {
        setContentView(R.layout.activity_single_h5);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        backButton.setOnClickListener(this);
        if (productFbView != null) {
            productFbView.setOnClickListener(this);
        }
        if (shopCarView != null) {
            shopCarView.setOnClickListener(this);
        }
        shareButton.setOnClickListener(this);

    }

    private void initWebView() {
        // Runs from initData after findViews and readIntent. It attaches the JS bridge under the
        // name liveapp with a product type map, then gives the web view this activity, the URL
        // checker and the listener, and only then opens url, so the first load already has them
        // all.
        jsBridge = new JsBridge(this);
        HashMap<Integer, Integer> productTypes = new HashMap<>();
        productTypes.put(0, 3);
        webView.addJsBridgeWithCache(jsBridge, "liveapp", productTypes);
        webView.setActivity(this);
        webView.setUrlCheckHeper(getUrlChecker());
        webView.setListener(getWebViewListener());
        webView.openUrl(url);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the web view as well, so flows the web view started can
        // receive their results.
        super.onActivityResult(requestCode, resultCode, data);
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddToCartEvent(AddToCartEvent event) {
        // Closes the page only when the add-to-cart event reports success; a failed event leaves
        // it open.
        if (!event.isOk) {
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Steps back through the web view's history first and closes the activity only when there is
     * no earlier page or no web view.
     */
    private void goBack() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.tv_yxt_product_fb:
                ActivityRouter.getActivity("PRODUCTFBACTIVITY").launch(this, null);
                break;
            case R.id.iv_shopcar: {
                // Opens a new instance of this activity on the shopping cart URL built from the
                // cached user token.
                Intent intent = new Intent();
                intent.putExtra("URL", YuShangApi.getShoppingCartUrl(UserCache.getInstance().getCache().token));
                start(this, intent);
            }
            break;
            case R.id.iv_share: {
                // Passes whatever the last onShare callback stored; values that were never set go
                // as null extras.
                Intent intent = new Intent();
                intent.putExtra("SHARETITLE", shareTitle);
                intent.putExtra("SHAREDES", shareDesc);
                intent.putExtra("SHAREPIC", sharePic);
                intent.putExtra("SHAREURL", shareUrl);
                ActivityRouter.getActivity("SHARECHOOSEACTIVITY").launch(this, intent);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus before the base class's onCreate runs; onDestroy undoes this.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        url = intent.getStringExtra("URL");
        title = intent.getStringExtra("TITLE");
    }

    @Override
    protected void initData(Bundle bundle) {
        // A missing URL closes the screen without setting up the web view; the intent title shows
        // until the page reports its own title through YXTH5WebListener.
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
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The web view is cleared and destroyed after the EventBus unregistration and before the
        // base class tears down.
        webView.clearPage();
        webView.destroy();
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayBackResult(PayBackStatusData data) {
        // Calls the page's payDone only while a payment launched here is pending and the result is
        // a success; payments started elsewhere find payPending false and are ignored.
        if (payPending && data.success) {
            if (webView != null) {
                webView.callJs("payDone");
            }
        }
    }

    @Override
    public void onJsClose() {
        super.onJsClose();
        finish();
    }

    @Override
    public void onShareUrl(String shareUrl) {
        // The button is shown through runOnUi rather than directly, so the view change happens on
        // the UI thread; an empty URL leaves the share state and the button untouched.
        if (!StringUtil.isEmptyOrNull(shareUrl)) {
            this.shareUrl = shareUrl;
            runOnUi(new ShowShareTaskA(this));
        }
    }

    @Override
    public void onShareInfo(String shareUrl, String shareTitle, String shareDesc) {
        // Replaces title, description and URL but keeps any picture stored by an earlier
        // onShareInfoWithPic.
        if (!StringUtil.isEmptyOrNull(shareUrl)) {
            this.shareTitle = shareTitle;
            this.shareDesc = shareDesc;
            this.shareUrl = shareUrl;
            runOnUi(new ShowShareTaskB(this));
        }
    }

    @Override
    public void onShareInfoWithPic(String shareUrl, String shareTitle, String shareDesc, String sharePic) {
        if (!StringUtil.isEmptyOrNull(shareUrl)) {
            this.shareTitle = shareTitle;
            this.shareDesc = shareDesc;
            this.shareUrl = shareUrl;
            this.sharePic = sharePic;
            runOnUi(new ShowShareTaskC(this));
        }
    }

    @Override
    public void onJsOpenActivity(int requestType, Intent data) {
        // Type 1 opens the live room and type 0 opens the user info screen, each with the page's
        // intent; any other type is ignored.
        if (requestType == 1) {
            WatchLiveActivity.launch(this, data);
        } else if (requestType == 0) {
            ActivityRouter.getActivity("USERINFOACTIVITY").launch(this, data);
        }
    }

    public static void start(Context context, Intent intent) {
        // Reuses the caller's intent so that its extras, such as URL and TITLE, are kept and only
        // the target class changes; a null intent starts without a URL, so initData closes the new
        // screen.
        if (intent == null) {
            intent = new Intent(context, YXTH5Activity.class);
        } else {
            intent.setClass(context, YXTH5Activity.class);
        }
        context.startActivity(intent);
    }

    @Override
    public void onJsAction(String json) {
        super.onJsAction(json);
        // Dispatches on the action name; unknown names do nothing, and a JSONException from
        // parsing or a required field abandons the action silently.
        if (StringUtil.isEmptyOrNull(json)) {
            return;
        }
        try {
            WebActionJson webActionJson = new WebActionJson(json);
            String method = webActionJson.getAction();
            if ("pay".equals(method)) { // 付款需要特殊处理
                startPay(webActionJson);
            } else if ("product_edit".equals(method)) {
                Intent intent = new Intent();
                intent.putExtra("PRODUCTID", webActionJson.optString("product_id"));
                ActivityRouter.getActivity("PRODUCTFBACTIVITY").launch(this, intent);
            } else if ("mall_chat".equals(method)) {
                Intent intent = new Intent();
                intent.putExtra("USERID", webActionJson.optString("userid"));
                intent.putExtra("NICKNAME", webActionJson.optString("nickname"));
                ActivityRouter.getActivity("CHATACTIVITY").launch(this, intent);
            } else if ("img_preview".equals(method)) {
                openLargePic(webActionJson);
            } else if ("boater_certi".equals(method)) { // 开启认证
                // Keeps the action for the permission result and posts the request to the UI
                // thread.
                pendingWebAction = webActionJson;
                runOnUiThread(new RequestCameraTask(this));
            } else if ("product_choose".equals(method)) {
                // Joins the ids in the data array into a comma-separated string; for example, ids
                // 12, 7 and 30 become 12,7,30, and an empty array posts an empty string. A missing
                // array or id throws, so no event is posted.
                JSONArray jsonArray = webActionJson.getJSONArray("data");
                String productids = "";
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    String id = item.getString("id");
                    if (StringUtil.isEmptyOrNull(productids)) {
                        productids = id;
                    } else {
                        productids = productids + "," + id;
                    }
                }
                H5ProductChooseEvent event = new H5ProductChooseEvent();
                event.product_ids = productids;
                EventBus.getDefault().post(event);
            } else if ("webview".equals(method)) {
                String openUrl = webActionJson.optString("url");
                // The token is appended only when the target shares its host with the shopping
                // cart URL, so pages on other hosts open without it, in a new instance of this
                // activity.
                String token = UserCache.getInstance().getCache().token;
                Intent intent = new Intent();
                if (isSameHost(openUrl, YuShangApi.getShoppingCartUrl(token))) {
                    intent.putExtra("URL", UrlBuilder.appendToken(openUrl, token));
                } else {
                    intent.putExtra("URL", openUrl);
                }
                start(this, intent);
            }

        } catch (JSONException e) {
            // ignore， no action
        }
    }

    private static boolean isSameHost(String target, String reference) {
        // Compares the parsed hosts ignoring case, so hosts that differ only in letter case match;
        // empty input, or a URL with no host, gives false.
        if (StringUtil.isEmptyOrNull(target) || StringUtil.isEmptyOrNull(reference)) {
            return false;
        }
        String targetHost = Uri.parse(target).getHost();
        String referenceHost = Uri.parse(reference).getHost();
        return targetHost != null && referenceHost != null && targetHost.equalsIgnoreCase(referenceHost);
    }

    private void openLargePic(WebActionJson webActionJson) {
        // Builds one PicItem per entry in imgs, using the same URL for the large image and the
        // thumbnail, and opens the viewer at activeIndex. With no imgs array nothing opens and
        // largePicPending stays unchanged; otherwise the flag is set so that returning does not
        // reload the page.
        int activeIndex = webActionJson.optInt("activeIndex");
        ArrayList<PicItem> picList = new ArrayList<>();
        JSONArray imgs = webActionJson.optJSONArray("imgs");
        if (imgs == null) {
            return;
        }
        int size = imgs.length();
        for (int i = 0; i < size; i++) {
            String url = imgs.optString(i);
            PicItem picItem = new PicItem();
            picItem.large = url;
            picItem.thum = url;
            picList.add(picItem);
        }
        Intent intent = new Intent();
        intent.putExtra("POSITION", activeIndex);
        intent.putExtra("LIST", picList);
        ActivityRouter.getActivity("LARGEPICACTIVITY").launch(this, intent);
        largePicPending = true;
    }

    private void startPay(WebActionJson webActionJson) {
        // Hands the action's payment info to the pay chooser with pay type 7, then marks
        // payPending for afterResume and onPayBackResult.
        Intent data = new Intent();
        data.putExtra("PAYTYPE", 7);
        data.putExtra("NORMALPAYINFO", webActionJson.getPayInfo());
        ActivityRouter.getActivity("PAYCHOOSEACTIVITY").launch(this, data);
        payPending = true;
    }

    private UrlCheckHelper getUrlChecker() {
        if (urlChecker == null) {
            urlChecker = new UrlCheckClient(this, this, this);
        }
        return urlChecker;
    }

    private WebViewListener getWebViewListener() {
        if (webViewListener == null) {
            webViewListener = new YXTH5WebListener(this);
        }
        return webViewListener;
    }

    final void requestCameraPermission() {
        // One RxPermissions helper is created on the first request and reused; the Boolean result
        // goes to CameraPermissionObserver.
        if (permissionHelper == null) {
            permissionHelper = new RxPermissions(this);
        }
        permissionHelper.request(Manifest.permission.CAMERA)
                .subscribe(new CameraPermissionObserver(this));
    }

    /**
     * Without the camera the pending certification is dropped.
     */
    void onPermissionFailed() {
        pendingWebAction = null;
    }

    void startIdentify(WebActionJson json) {
        // Reads the id, name and identify fields of the stored certification action and starts
        // verification through an IdentityManager created once; afterResume later asks it for the
        // result.
        String id = json.optString("id");
        String username = json.optString("name");
        String idCard = json.optString("identify");
        if (identifyVerifier == null) {
            identifyVerifier = new IdentityManager(getApplication());
        }
        identifyVerifier.verifyWithMember(this, username, idCard, id);
    }

}
