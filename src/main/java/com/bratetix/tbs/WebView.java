/*
 * Extends the X5 WebView into an app browser. It configures settings and a JavaScript bridge,
 * loads pages with a Referer header that follows the last loaded URL, calls page JavaScript with
 * escaped string arguments, and runs the image chooser and file-upload callbacks. It also shows a
 * progress bar and keeps the Alipay pay-callback state. PageWebViewClient and ChromeWebViewClient
 * read and write the package-private fields here. One of the addJsBridge methods must run first to
 * install those clients. setActivity is needed for pay interception, permission requests and the
 * image chooser, and the host activity must pass its results to onActivityResult.
 */
package com.bratetix.tbs;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.bratetix.commonapp.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.bratetix.commonbase.event.PayBackStatusData;
import com.bratetix.tbs.helper.JsBridge;
import com.bratetix.tbs.helper.UrlCheckHelper;
import com.bratetix.tbs.listener.WebViewListener;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.StringUtil;

public class WebView extends com.tencent.smtt.sdk.WebView
{
    /**
     * Upper bound of the progress bar. setProgress hides the bar for values of 100 or more.
     */
    private static final int MaxProgress = 100;
    /**
     * Reused for every load. Referer is overwritten each time, but extra headers that were added
     * earlier stay in the map.
     */
    private Map<String, String> requestHeaders;
    private HashMap<String, String> extraHeaders;
    /**
     * The Referer for the next load. It is set to each URL after that URL is loaded.
     */
    private String referer;
    WebViewListener listener;
    private String userAgent;
    boolean payIntercepted = false;
    boolean urlOverridden = false;

    /**
     * 支付结果回调H5结果.
     */
    final H5PayCallback payResultCallback = payResultModel -> {
        Log.i("H5PayCallback", "onPayResult: ");

        // The constant comes first, so a null result code counts as failure. Only "9000" posts
        // success.
        if (("9000").equals(payResultModel.getResultCode())) {
            PayBackStatusData.postSuccess();
        } else {
            PayBackStatusData.postFalure();
        }
    };
    PayTask payTask;
    AppCompatActivity activity;

    UrlCheckHelper urlChecker;
    /**
     * The root page of the current session. When it finishes loading, PageWebViewClient clears the
     * history.
     */
    String firstUrl;
    String pendingUrl;
    boolean loadFlag = false;

    /**
     * The client is created once and reused, so calling configureWebView again installs the same
     * instance.
     */
    private WebChromeClient getChromeClient() {
        if (chromeClient == null) {
            chromeClient = new ChromeWebViewClient(this);
        }
        return chromeClient;
    }

    private WebViewClient getPageClient() {
        if (pageClient == null) {
            pageClient = new PageWebViewClient(this);
        }
        return pageClient;
    }

    private WebViewClient pageClient;//加载网页的WebViewClient
    private WebChromeClient chromeClient;//调用对话框，选择图片
    /**
     * A pending upload callback from the page. It is set to null after each answer, so each
     * callback is answered once.
     */
    ValueCallback<Uri> fileCallback;
    ValueCallback<Uri[]> filePathCallback;//给安卓5以上的调用对话框使用
    private RxPermissions permissionRequester;
    /**
     * Where the camera app is asked to write a photo. setFileChooserResult can also replace it
     * with a picked file.
     */
    private Uri cameraImageUri;
    private ProgressBar progressBar;

    /**
     * Inflated on first use and added as a child view. It starts invisible with its maximum set to
     * 100.
     */
    private void ensureProgressBar() {
        if (progressBar == null) {
            progressBar = (ProgressBar) LayoutInflater.from(getContext()).inflate(R.layout.layout_tbs_progress, this, false);
            progressBar.setVisibility(INVISIBLE);
            progressBar.setMax(MaxProgress);
            addView(progressBar);
        }
    }

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle, Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
        super(context, attrs, defStyle, javaScriptInterfaces, privateBrowsing);
    }

    //添加jsbridge
    public void addJsBridge(JsBridge bridge, String name) {
        // The three addJsBridge variants differ only in which of user agent and cache mode they
        // pass as null to configureWebView.
        configureWebView(bridge, name, null, null);
    }

    public void addJsBridgeWithCache(JsBridge bridge, String name, HashMap<Integer,
            Integer> cacheMode) {
        configureWebView(bridge, name, null, cacheMode);
    }

    public void addJsBridgeWithAgent(JsBridge bridge, String name, String userAgent) {
        configureWebView(bridge, name, userAgent, null);
    }

    /**
     * Applies settings, exposes the bridge to page JavaScript under the given name, and installs
     * the page and chrome clients. Without this call, URL interception, progress and file choosing
     * do not run.
     */
    public void configureWebView(JsBridge bridge, String name, String userAgent, HashMap<Integer,
            Integer> cacheMode)
    {
        this.userAgent = userAgent;

        WebSettings settings = getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A null or empty user agent falls back to WebConstants.USER_AGENT.
        if (StringUtil.isEmptyOrNull(this.userAgent))
        {
            settings.setUserAgentString(WebConstants.USER_AGENT);
        } else {
            settings.setUserAgentString(this.userAgent);
        }
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);

        int webCacheMode = WebSettings.LOAD_DEFAULT;
        // Only key 0 of the map is read. Value 0 gives LOAD_DEFAULT, 1 gives raw mode 0, 2 gives
        // cache-else-network, and 3 gives no-cache. For example, {0:2} selects
        // LOAD_CACHE_ELSE_NETWORK, while {1:3} or {0:7} leaves LOAD_DEFAULT.
        if (cacheMode != null) {
            if (cacheMode.containsKey(0)) {
                int myMode = cacheMode.get(0);
                switch (myMode) {
                    case 0:
                        webCacheMode = WebSettings.LOAD_DEFAULT;
                        break;
                    case 1:
                        webCacheMode = 0;
                        break;
                    case 2:
                        webCacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
                        break;
                    case 3:
                        webCacheMode = WebSettings.LOAD_NO_CACHE;
                        break;
                }

            }
        }
        settings.setCacheMode(webCacheMode);
        // 启用缓存
        settings.setAppCacheEnabled(true);
        // 启用DOM Storage
        settings.setDomStorageEnabled(true);
        // 设置文字缩放
        settings.setTextZoom(100);
        // 启用JS
        settings.setJavaScriptEnabled(true);

        this.setBackgroundColor(Color.TRANSPARENT);//设置透明色

        this.addJavascriptInterface(bridge, name);//给H5页面，增加一个可调用安卓后台的jsbridge
        this.setWebViewClient(this.getPageClient());
        this.setWebChromeClient(this.getChromeClient());
    }

    public void loadFeedbackPage()//显示反馈页面
    {
        loadUrl(WebConstants.FEEDBACK_URL);
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        Log.d(WebView.class.getName(), "loadUrl: " + url);

        super.loadUrl(url, headers);
    }

    public void loadDebugPage() {
        loadUrl(WebConstants.DEBUG_URL);
    }

    public void clearPage() // 清除页面
    {
        // Replaces the page with an empty HTML document.
        loadData("", "text/html", StandardCharsets.UTF_8.name());
    }

    @Override
    public void reload() {
        // Fetches the listener's current user agent before reloading, so a changed agent applies
        // to the reloaded page.
        if (listener != null) {
            applyUserAgent(listener.getUserAgent());
        }
        super.reload();
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setExtraHeaders(HashMap<String, String> headers) {
        extraHeaders = headers;
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    public void setUrlCheckHeper(UrlCheckHelper helper) {
        urlChecker = helper;
    }

    /**
     * Does nothing without an activity. The RxPermissions helper is created once, and
     * PermissionResultConsumer receives the result.
     */
    final void requestStoragePermissions() {
        if (activity == null) {//没设置Activity的话不处理
            return;
        }
        if (permissionRequester == null) {
            permissionRequester = new RxPermissions(activity);
        }

        permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
                .subscribe(new PermissionResultConsumer(this));
    }

    final void openImageChooser() {
        if (listener != null) {
            // A listener that returns true takes over choosing, and nothing is launched here.
            if (listener.interceptImageChooser()) {//监听者已处理，直接返回
                return;
            }
        }

        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), WebConstants.APP_DIR_NAME);
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }

        // Named by the current time in milliseconds; for example, 123456 gives IMG_123456.jpg.
        String imageFileName = "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        File imageFile = new File(imageStorageDir + File.separator + imageFileName);
        cameraImageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", imageFile) : Uri.fromFile(imageFile);

        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getContext().getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);

        // Builds one explicit capture intent per installed camera app. Each one is told to write
        // to cameraImageUri and is granted read and write access to it.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            cameraIntents.add(intent);
        }

        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");

        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
        // The gallery picker is the main choice, and the camera intents are added as extra entries
        // in the same chooser.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));

        // Request code 0 is the only code that onActivityResult handles.
        activity.startActivityForResult(chooserIntent, 0);
        fileChooserLaunched = true;
    }

    /**
     * When first is true or no root page is known, the history is cleared and the URL becomes both
     * firstUrl and its own Referer. For example, openUrl(A) at the start sends Referer A, and a
     * later openUrl(B) sends Referer A and then records B.
     */
    public void loadUrlWithReferer(String url, boolean first) {
        if (StringUtil.isEmptyOrNull(firstUrl) || first) { //第一次加载的统一外层，清除之前的历史记录
            clearHistory();
            firstUrl = url;
            referer = firstUrl;
        }
        if (requestHeaders == null) {
            requestHeaders = new HashMap<>();
        }

        // The Referer is put before the extra headers, so an extra header named Referer replaces
        // it.
        requestHeaders.put(WebConstants.REFERER_HEADER, referer);
        if (extraHeaders != null) {
            requestHeaders.putAll(extraHeaders);
        }
        if (this.listener != null) {
            applyUserAgent(listener.getUserAgent());
        }
        loadUrl(url, requestHeaders);
        referer = url;
    }

    /**
     * Exceptions from getSettings are swallowed, so a failed user-agent update leaves the load to
     * go ahead.
     */
    private void applyUserAgent(String ua) {
        userAgent = ua;
        try {
            WebSettings settings = getSettings();
            if (StringUtil.isEmptyOrNull(userAgent)) {
                settings.setUserAgentString(WebConstants.USER_AGENT);
            } else {
                settings.setUserAgentString(userAgent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void loadUrl(String url) {
        Log.d(WebView.class.getName(), "loadUrl: " + url);
        super.loadUrl(url);
    }

    /**
     * Never starts a new root, so the history and firstUrl are kept; PageWebViewClient sends
     * ordinary navigations here.
     */
    public void openUrl(String url) {
        loadUrlWithReferer(url, false);
    }

    //调用H5页面中无参数的js方法
    public void callJs(String function) {
        // For example, callJs("refresh") loads javascript:refresh().
        loadUrl("javascript:" + function + "()");
    }

    //调用H5页面中带一个字符串参数的js方法
    public void callJs(String function, String param) {
        // A null param becomes the text "null" through String.valueOf. For example, callJs("show",
        // "a\"b") loads javascript:show("a\"b").
        loadUrl("javascript:" + function + "(\"" + escapeJsString(String.valueOf(param)) + "\")");
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '"' || c == '\'') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private boolean fileChooserLaunched = false;

    /**
     * Returns true only on the first call after openImageChooser launched the chooser, then
     * resets.
     */
    public boolean consumeFileChooserLaunch() {
        if (fileChooserLaunched) {
            fileChooserLaunched = false;
            return true;
        }
        return false;
    }

    /**
     * Prefers the given URI and falls back to a file URI built from the path. With neither, it
     * returns and any pending callback stays waiting. The multi-file callback is answered first;
     * the single-file callback is used only when there is no multi-file one.
     */
    public void setFileChooserResult(String filePath, Uri uri) {
        if (uri == null) {
            if (!StringUtil.isEmptyOrNull(filePath)) {
                uri = Uri.fromFile(new File(filePath));
            }
        }
        if (uri == null) {
            return;
        }
        cameraImageUri = uri;
        if (this.filePathCallback != null) {
            filePathCallback.onReceiveValue(new Uri[]{cameraImageUri});
            this.filePathCallback = null;
        } else if (this.fileCallback != null) {
            fileCallback.onReceiveValue(cameraImageUri);
            this.fileCallback = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 0)
        {
            // Without a pending callback, the result is ignored.
            if (this.fileCallback == null && this.filePathCallback == null) {
                return;
            }
            Uri result = null;
            if (intent != null) {
                result = resultCode == Activity.RESULT_OK ? intent.getData() : null;
            }
            if (this.filePathCallback != null) {
                handleMultiFileResult(requestCode, resultCode, intent);
            } else if (this.fileCallback != null) {
                if (result == null) {
                    // An OK result with no data URI means the camera wrote to cameraImageUri. A
                    // cancelled result sends null so the page learns the chooser closed.
                    fileCallback.onReceiveValue(resultCode == Activity.RESULT_OK ? cameraImageUri : null);
                    this.fileCallback = null;
                } else {
                    fileCallback.onReceiveValue(result);
                    this.fileCallback = null;
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleMultiFileResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 0) {
            return;
        }
        if (filePathCallback == null) {
            return;
        }
        Uri[] results = null;
        // A cancel or an empty result leaves results null. The callback still receives it and is
        // cleared, so the page can open a new chooser later.
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                // If there is not data, then we may have taken a photo
                results = new Uri[]{cameraImageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select fills results from clip data, but a data string, when present,
                // replaces that with a single URI.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        if (results != null) {
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else {
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    void setProgress(int progress) {
        ensureProgressBar();
        if (progressBar == null) {
            return;
        }
        // Values 0 to 99 show the bar. For example, 42 shows 42/100, while 100 or -1 hides it.
        if (progress >= 0 && progress < MaxProgress) {
            progressBar.setVisibility(VISIBLE);
            progressBar.setProgress(progress);
        } else {
            progressBar.setVisibility(INVISIBLE);
        }
    }

    /**
     * Set by PageWebViewClient when a pay link was handed to an app or to the Alipay PayTask.
     */
    public boolean isPayIntercepted() {
        return payIntercepted;
    }

    public boolean isLoadFlagSet() {
        return loadFlag;
    }
}
