/*
 * Drives WebActivity opened from the home's "webview" call and invokes the page-facing JsBridge
 * directly, taken from the WebView's shadow where it is registered as "liveapp". Each test follows
 * one bridge call to its effect: share button visibility and the sent intent, the
 * ShareChooseActivity or TuiGuangShareActivity started with its extras, the clipboard, a
 * javascript URL loaded back into the page, the screen finishing, or a result handed to the form
 * or post that opened it. Server state is set and read through Accounts, and tearDown stops the
 * session after every test.
 */
package com.bratetix.commonapp.widget.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.activity.share.ShareChooseActivity;
import com.bratetix.commonapp.widget.activity.share.TuiGuangShareActivity;
import com.bratetix.tbs.helper.JsBridge;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The web screen from the Flutter home's "webview": the page's "liveapp" bridge sets the share, asks for an invite
 * and opens the promotion poster (extension_code), whose link can be copied.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void pageSharesThroughTheBridge() throws Exception {
        Activity home = AppSession.login();
        // Registers a package under the client package name of SHARE_MEDIA.WEIXIN, so that client
        // counts as installed and wxLL leads to an ACTION_SEND intent.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = SHARE_MEDIA.WEIXIN.clientPackage;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Map<String, Object> args = new HashMap<>();
        args.put("url", "http://web.example/activity.html");
        AppSession.dart("webview", args);
        Activity web = AppSession.open(AppSession.nextScreen(home, WebActivity.class));
        ViewGroup view = web.findViewById(R.id.webView);
        // The WebView is the first child of the webView container; calling the bridge directly
        // runs the same code a page script would reach.
        JsBridge bridge = (JsBridge) Shadows.shadowOf((android.webkit.WebView) view.getChildAt(0)).getJavascriptInterface("liveapp");

        // the page sets what its share carries: the share button shows and hands the link to the client
        View shareButton = web.findViewById(R.id.iv_share);
        assertEquals(View.GONE, shareButton.getVisibility());
        bridge.setShareInfo("http://web.example/activity.html?from=share", "春节活动", "一起来玩");
        // The button appears asynchronously after setShareInfo, so the test polls; the assertion
        // below fails if the wait times out.
        AppSession.waitFor(() -> shareButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, shareButton.getVisibility());
        shareButton.performClick();
        Activity share = AppSession.open(AppSession.nextScreen(web, ShareChooseActivity.class));
        share.findViewById(R.id.wxLL).performClick();
        Intent sent = AppSession.nextScreen(share);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The title and link passed to setShareInfo both travel in EXTRA_TEXT.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("春节活动"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://web.example/activity.html?from=share"));

        // the page's invite action opens the share chooser with the invite it names
        bridge.action("{\"action\":\"invite\",\"share_title\":\"邀请好友\",\"share_address\":\"http://web.example/reg?u=7\",\"share_content\":\"快来\"}");
        Intent invite = AppSession.nextScreen(web, ShareChooseActivity.class);
        // The invite action opens the chooser in mode 3, with share_address as SHAREURL and
        // share_title as SHARETITLE.
        assertEquals(3, invite.getIntExtra("MODE", -1));
        assertEquals("http://web.example/reg?u=7", invite.getStringExtra("SHAREURL"));
        assertEquals("邀请好友", invite.getStringExtra("SHARETITLE"));

        // the page's promotion poster: its link is copied
        bridge.action("{\"action\":\"extension_code\",\"share_url_str\":\"http://web.example/reg?u=7&from=poster\","
                + "\"page_bg_w\":\"750\",\"page_bg_h\":\"1334\",\"page_qr_w\":\"200\",\"page_qr_h\":\"200\",\"left\":\"275\",\"top\":\"900\"}");
        Activity poster = AppSession.open(AppSession.nextScreen(web, TuiGuangShareActivity.class));
        poster.findViewById(R.id.tv_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) poster.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://web.example/reg?u=7&from=poster", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pageTitleSetThroughTheBridgeShows() throws Exception {
        Activity home = AppSession.login();
        AppSession.dart("webview", new HashMap<>(Map.of("url", "http://web.example/rules.html")));
        Activity web = AppSession.open(AppSession.nextScreen(home, WebActivity.class));
        ViewGroup view = web.findViewById(R.id.webView);
        JsBridge bridge = (JsBridge) Shadows.shadowOf((android.webkit.WebView) view.getChildAt(0)).getJavascriptInterface("liveapp");
        bridge.setTitle("活动规则");
        assertTrue(AppSession.waitFor(() -> AppSession.shows(web.findViewById(R.id.tv_title), "活动规则")));
    }

    /** The page's other calls: open a user, a page of the app's host (with the token), a share that calls the page back, back to the app. */
    @Test
    public void pageCallsReachTheirScreens() throws Exception {
        Activity home = AppSession.login();
        String[] peer = AppSession.peer("13922240001");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = SHARE_MEDIA.WEIXIN.clientPackage;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Map<String, Object> args = new HashMap<>();
        args.put("url", "http://web.example/game.html");
        AppSession.dart("webview", args);
        Activity web = AppSession.open(AppSession.nextScreen(home, WebActivity.class));
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.webView)).getChildAt(0);
        JsBridge bridge = (JsBridge) Shadows.shadowOf(page).getJavascriptInterface("liveapp");

        // Type 0 opens a user: the started screen's route extra starts with personal? and ends
        // with that user id.
        bridge.open(0, peer[0]);
        String route = AppSession.nextScreen(web).getStringExtra("route");
        assertTrue(route.startsWith("personal?") && route.endsWith("&userid=" + peer[0]));

        String appPage = com.bratetix.commonapp.config.ApiUrls.apiBaseUrl + "iumobile/h5/task.php";
        // A URL on the app's own API host, opened through the webview action, comes back in a new
        // WebActivity with the cached user's token added.
        bridge.action("{\"action\":\"webview\",\"url\":\"" + appPage + "\"}");
        String opened = AppSession.nextScreen(web, WebActivity.class).getStringExtra("URL");
        assertTrue(opened.startsWith(appPage));
        assertTrue(opened.contains(com.bratetix.commonapp.cache.user.UserCache.getInstance().getCache().token));

        // the page's own share link; a share asking for its callback calls the page's getLife once the server has the share
        bridge.setShareUrl("http://web.example/game.html?from=share");
        // Settles before the click so the share link set through the bridge is in place.
        AppSession.settle(1);
        web.findViewById(R.id.iv_share).performClick();
        assertEquals("http://web.example/game.html?from=share", AppSession.nextScreen(web, ShareChooseActivity.class).getStringExtra("SHAREURL"));
        bridge.action("{\"action\":\"share\",\"callback\":\"getlife\"}");
        Activity share = AppSession.open(AppSession.nextScreen(web, ShareChooseActivity.class));
        java.util.List<Object> shares = server.Accounts.listField(server.Accounts.user(com.bratetix.commonapp.cache.user.UserCache.getInstance().getCache().userid), "shares");
        // Counts the shares on record before sharing, so an increase can be detected.
        int before = shares.size();
        share.findViewById(R.id.wxLL).performClick();
        // Polled separately: the page must be called back with javascript:getLife() and the
        // server's share count must grow.
        assertTrue(AppSession.waitFor(() -> "javascript:getLife()".equals(Shadows.shadowOf(page).getLastLoadedUrl())));
        assertTrue(AppSession.waitFor(() -> shares.size() > before));

        // h5_backto_app must close the web screen.
        bridge.action("{\"action\":\"h5_backto_app\"}");
        assertTrue(AppSession.waitFor(web::isFinishing));
    }

    /** A page's file input on a phone with a camera: the camera is handed a content address to write the photo to. */
    @Test
    public void pageFileInputHandsTheCameraAContentAddress() throws Exception {
        Activity home = AppSession.login();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.example";
        camera.activityInfo.name = "camera.example.Capture";
        // Makes ACTION_IMAGE_CAPTURE resolve to a camera activity, so the file chooser has a
        // capture intent to offer.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Points external storage at the parent of the public Pictures directory and grants
        // storage and phone-state permissions, so the screen can make the photo's file.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AppSession.dart("webview", new HashMap<>(Map.of("url", "http://web.example/upload.html")));
        Activity web = AppSession.open(AppSession.nextScreen(home, WebActivity.class));
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.webView)).getChildAt(0);
        // Calls onShowFileChooser as a page's file input would, with a callback that ignores its
        // result and null chooser parameters.
        Shadows.shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> { }, null);
        Intent chooser = AppSession.nextScreen(web);
        // The capture intent is the first extra initial intent; its EXTRA_OUTPUT must use the
        // content scheme.
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    /** The company form's address page (opened for a result): the page's address_save hands the address back to the form. */
    @Test
    public void addressPageSavesTheAddressIntoTheCompanyForm() throws Exception {
        Activity home = AppSession.login();
        Map<String, Object> info = new HashMap<>();
        info.put("tag", "authentication");
        info.put("name", "认证中心");
        AppSession.dart("to_function", Map.of("info", info));
        Activity hub = AppSession.open(AppSession.nextScreen(home));
        // tv_qy_status is filled asynchronously, so the test waits for text before clicking it.
        AppSession.waitFor(() -> ((android.widget.TextView) hub.findViewById(R.id.tv_qy_status)).getText().length() > 0);
        hub.findViewById(R.id.tv_qy_status).performClick();
        Activity form = AppSession.open(AppSession.nextScreen(hub));
        form.findViewById(R.id.bottomLL_3).performClick();
        // Taking the request for a result keeps the intent, so the web screen's result can be
        // routed back to the form.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = Shadows.shadowOf(form).getNextStartedActivityForResult();
        Activity web = AppSession.open(request.intent);
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.webView)).getChildAt(0);
        JsBridge bridge = (JsBridge) Shadows.shadowOf(page).getJavascriptInterface("liveapp");
        bridge.action("{\"action\":\"address_save\",\"address\":\"北京市朝阳区建国路88号\"}");
        assertTrue(AppSession.waitFor(web::isFinishing));
        // Hands the web screen's result code and intent to the form as the system would on return.
        Shadows.shadowOf(form).receiveResult(request.intent, Shadows.shadowOf(web).getResultCode(), Shadows.shadowOf(web).getResultIntent());
        assertEquals("北京市朝阳区建国路88号", ((android.widget.TextView) form.findViewById(R.id.tv_address)).getText().toString());
    }

    /** The picture post's product library page: the products the page chooses (product_choose) come back to the post. */
    @Test
    public void productPageHandsTheChosenProductsToThePost() throws Exception {
        Activity home = AppSession.login();
        // Marks the user verified on the server, then runs the status check up to 30 times until
        // the cached user reports isVerified, before publishing.
        server.Accounts.setField(com.bratetix.commonapp.cache.user.UserCache.getInstance().getCache().userid, "person_verify", "3");
        for (int i = 0; i < 30 && !com.bratetix.commonapp.cache.user.UserCache.getInstance().getCache().isVerified(); i++) {
            new com.bratetix.commonapp.module.user.UserActionManager(home.getApplication()).loadUserStatusCheck();
            AppSession.settle(10);
        }
        AppSession.dart("publish", new HashMap<>());
        Activity plus = AppSession.open(AppSession.nextScreen(home));
        plus.findViewById(R.id.picLL).performClick();
        Activity publish = AppSession.open(AppSession.nextScreen(plus));
        publish.findViewById(R.id.goodsLL).performClick();
        Activity web = AppSession.open(AppSession.nextScreen(publish, WebActivity.class));
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.webView)).getChildAt(0);
        JsBridge bridge = (JsBridge) Shadows.shadowOf(page).getJavascriptInterface("liveapp");
        // Chooses two products; the post's tv_goods is expected to show the first one's name.
        bridge.action("{\"action\":\"product_choose\",\"data\":[{\"id\":\"5\",\"name\":\"保温杯\"},{\"id\":\"9\",\"name\":\"茶叶\"}]}");
        android.widget.TextView goods = publish.findViewById(R.id.tv_goods);
        assertTrue(AppSession.waitFor(() -> "保温杯".contentEquals(goods.getText())));
    }
}
