/*
 * Robolectric tests that drive the app through AppSession, with the server.Accounts and
 * server.ChatServer helpers as the server side. They check the launch config, the chat link across
 * a service restart, a drop and a logout, account blocking, welcome pictures, a launch tip, a push
 * and the account-protect code. Each test logs in or opens a screen, steps between screens with
 * AppSession.nextScreen and AppSession.open, and polls server or view state with
 * AppSession.waitFor, whose boolean result is asserted. The first test also registers the instance
 * with EventBus, so onMessage fills the arrived queue that the test thread polls.
 */
package com.bratetix.commonapp.module.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.AppService;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.welcome.WelcomeCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.getcode.CodeHelper;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.launcher.launch.LauncherActivity;
import com.bratetix.commonapp.module.login.login.LoginActivity;
import com.bratetix.commonapp.module.login.protect.AccountProtectActivity;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.module.setting.SettingActivity;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.router.screens.WelcomeActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.activity.notify.NotifyActivity;
import com.bratetix.commonapp.widget.activity.tip.TipNoCloseActivity;
import com.bratetix.commonapp.widget.activity.web.WebActivity;
import com.bratetix.smack.event.NewXmppMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.Accounts;
import server.ChatServer;

/** The start: the launch config, chat after a restart, logout. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {
    /**
     * Filled by onMessage on whichever thread EventBus posts from and drained by the test thread
     * with a timed poll, so the queue has to be thread-safe and blocking.
     */
    private final BlockingQueue<String> arrived = new LinkedBlockingQueue<>();

    /**
     * EventBus calls this only while the instance is registered, and only the first test registers
     * it, just before the peer's message is sent.
     */
    @Subscribe
    public void onMessage(NewXmppMessageEvent event) {
        // Keeps the sender's remote id as text so the test can compare it with the logged-in
        // user's id.
        arrived.add(String.valueOf(event.remoteid));
    }

    @After
    public void tearDown() {
        // Runs after each test, pass or fail, so a session left by one test is stopped before the
        // next one starts.
        AppSession.stop();
    }

    /** A peer's chat message to a user, sent from the peer's own websocket client. */
    private static void chatFrom(String peerPhone, String to, String text) throws Exception {
        // AppSession.peer gives the peer's id at index 0 and its token at index 1, and both go
        // into the frames below.
        String[] peer = AppSession.peer(peerPhone);
        // The callbacks are empty because the peer only sends; nothing it receives is checked.
        WebSocketClient socket = new WebSocketClient(new URI(ApiUrls.imHost)) {
            public void onOpen(ServerHandshake handshake) { }
            public void onMessage(String message) { }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception e) { }
        };
        // Waits at most five seconds for the handshake before sending anything.
        socket.connectBlocking(5, TimeUnit.SECONDS);
        // The presence frame goes first so the server knows which user the following chat frame
        // comes from. Both frames are built by string concatenation, so the ids and text must hold
        // no quotes or backslashes.
        socket.send("{\"action\":\"presence\",\"userid\":\"" + peer[0] + "\",\"token\":\"" + peer[1] + "\"}");
        // The chat frame names the recipient, carries the text as body content, and puts the
        // peer's id and the current time in milliseconds in userinfo.
        socket.send("{\"action\":\"chat\",\"to\":\"" + to + "\",\"body\":{\"content\":\"" + text + "\"},\"userinfo\":{\"userid\":\""
                + peer[0] + "\",\"name\":\"B\",\"avatar\":\"0\",\"time\":\"" + System.currentTimeMillis() + "\"}}");
    }

    @Test
    public void chatGoesWhereTheConfigSaysAndComesBackAfterARestartUntilLogout() throws Exception {
        AppSession.login();
        UserCache user = UserCache.getInstance().getCache();
        String userid = user.userid;
        String token = user.token;
        // ApiUrls.imHost must hold the chat address that the config gave at login, and the server
        // must then list the user as online.
        assertEquals("ws://main-host.example:19363", ApiUrls.imHost);
        assertTrue(AppSession.waitFor(() -> ChatServer.isOnline(userid)));

        // The process ends and starts again with the saved user: the launcher opens the home, AppService chats.
        AppSession.service.destroy();
        // Waiting for the user to go offline first means the later online check proves the new
        // service connected, not that the old link survived.
        assertTrue(AppSession.waitFor(() -> !ChatServer.isOnline(userid)));
        // A freshly created service plays the part of the restarted process.
        AppSession.service = Robolectric.buildService(AppService.class).create();
        // The launcher starts with the saved user still in UserCache, so the screen it starts,
        // opened here, must be the home.
        Activity home = AppSession.open(AppSession.nextScreen(Robolectric.buildActivity(LauncherActivity.class).setup().get()));
        assertTrue(home instanceof HomeFlutterActivity);
        assertTrue(AppSession.waitFor(() -> ChatServer.isOnline(userid)));
        // Registered before the peer sends, so the arriving event cannot be missed.
        EventBus.getDefault().register(this);
        chatFrom("13900009999", userid, "你好");
        // poll returns null if nothing arrives within ten seconds, and the next check then fails.
        String from = arrived.poll(10, TimeUnit.SECONDS);
        // The sender must be the peer, not the logged-in user itself.
        assertTrue(from != null && !from.equals(userid));

        // Logout from the settings: the server forgets the token, the link closes, the login screen shows.
        AppSession.dart("to_function", AppSession.function("setting"));
        Activity setting = AppSession.open(AppSession.nextScreen(home, SettingActivity.class));
        // The screen that the logout button starts is opened next and must be the login screen.
        setting.findViewById(R.id.tv_loginout).performClick();
        Activity login = AppSession.open(AppSession.nextScreen(setting));
        assertTrue(login instanceof LoginActivity);
        // After logout the old token must map to no user on the server, the link must be offline
        // and the cached user must be invalid.
        assertTrue(AppSession.waitFor(() -> Accounts.userIdByToken(token) == null));
        assertTrue(AppSession.waitFor(() -> !ChatServer.isOnline(userid)));
        assertFalse(UserCache.getInstance().getCache().validUser());

        // A network that comes up after the logout does not take the closed link up again.
        WebSocketClient link = com.bratetix.smack.TagSelector.getInstance(RuntimeEnvironment.getApplication()).webSocket;
        assertTrue(AppSession.waitFor(link::isClosed));
        ShadowConnectivityManager connectivity = Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        Network network = ShadowNetwork.newInstance(1);
        // A connected Wi-Fi network is added, and every registered callback is told that it is
        // available, as the system does when a network comes up.
        connectivity.addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback callback : connectivity.getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        // Checked right after the callbacks have run: the closed link must stay closed.
        assertTrue(link.isClosed());
    }

    @Test
    public void aDroppedChatLinkIsTakenUpAgain() throws Exception {
        AppSession.login();
        String userid = UserCache.getInstance().getCache().userid;
        assertTrue(AppSession.waitFor(() -> ChatServer.isOnline(userid)));
        // The server cuts the link itself. Waiting for offline and then for online proves the app
        // saw the drop and reconnected on its own.
        ChatServer.drop(userid);
        assertTrue(AppSession.waitFor(() -> !ChatServer.isOnline(userid)));
        assertTrue(AppSession.waitFor(() -> ChatServer.isOnline(userid)));
    }

    @Test
    public void aBlockedUserIsLoggedOutWithTheReason() throws Exception {
        Activity home = AppSession.login();
        // The block and its reason are set on the server, then requestUserQuery asks for the user
        // so the app reads the block.
        Accounts.block(UserCache.getInstance().getCache().userid, "账号因违规已被封禁");
        UserActionManager.requestUserQuery();
        // The home must move on to the login screen, the cached user must be invalid, and the
        // latest dialog must show the same reason text.
        Activity login = AppSession.open(AppSession.nextScreen(home, LoginActivity.class));
        assertFalse(UserCache.getInstance().getCache().validUser());
        assertTrue(AppSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "账号因违规已被封禁"));
    }

    @Test
    public void theWelcomePicturesTheServerListsShowAtTheNextStart() throws Exception {
        // The entry has an image path and a link URL. It is added to Accounts.WELCOME before the
        // login screen starts, so that start fetches it into WelcomeCache.
        Map<String, Object> picture = new HashMap<>();
        picture.put("img", "/static_data/welcome/1.png");
        picture.put("url", ApiUrls.apiBaseUrl + "static_data/agreement/user.html");
        Accounts.WELCOME.add(picture);
        AppSession.loginScreen();
        assertTrue(AppSession.waitFor(() -> !WelcomeCache.getItems(RuntimeEnvironment.getApplication()).isEmpty()));

        // A second launcher start, with the cached list now filled, must go to WelcomeActivity.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity welcome = AppSession.open(AppSession.nextScreen(launcher, WelcomeActivity.class));
        // Tapping the picture must open WebActivity on the entry's URL, while the welcome moves on
        // to login and finishes.
        welcome.findViewById(R.id.iv_welcome).performClick();
        Activity web = AppSession.open(AppSession.nextScreen(welcome, WebActivity.class));
        // nextScreen on the welcome now gives the screen started after the web one, which must be
        // the login screen.
        assertTrue(AppSession.open(AppSession.nextScreen(welcome)) instanceof LoginActivity);
        assertEquals(ApiUrls.apiBaseUrl + "static_data/agreement/user.html", ((com.bratetix.tbs.WebView) web.findViewById(R.id.webView)).getUrl());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aLaunchTipFromTheConfigLocksTheApp() throws Exception {
        // Put into the server settings before login so the launch config fetched at login carries
        // the tip.
        Accounts.SETTINGS.put("app_launch_tip", "系统维护中，请稍后再试");
        Activity home = AppSession.login();
        Activity tip = AppSession.open(AppSession.nextScreen(home, TipNoCloseActivity.class));
        assertTrue(AppSession.shows(tip.getWindow().getDecorView(), "系统维护中，请稍后再试"));
        // Back must not finish the tip screen, so the app stays locked.
        tip.onBackPressed();
        assertFalse(tip.isFinishing());
    }

    @Test
    public void aPushReachesTheNotifyScreen() throws Exception {
        Activity home = AppSession.login();
        // The extra map is what the receiver reads: an invite action, the sender's id, a title and
        // a content. The test expects the last two on the notify screen.
        JSONObject extra = new JSONObject();
        extra.put("action", "onetoone_invite");
        extra.put("userid", "7");
        extra.put("title", "小明");
        extra.put("content", "邀请你视频聊天");
        // The push stand-in's broadcast goes to the receivers the manifest names for it, as Android delivers it.
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.alibaba.sdk.android.push.RECEIVE").putExtra("extraMap", extra.toString());
        // Receivers are resolved from the manifest by the intent's action, and exactly one must
        // match.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(push, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, push);
        Activity notify = AppSession.open(AppSession.nextScreen(home, NotifyActivity.class));
        assertTrue(AppSession.shows(notify.getWindow().getDecorView(), "小明"));
        assertTrue(AppSession.shows(notify.getWindow().getDecorView(), "邀请你视频聊天"));
    }

    @Test
    public void theAccountProtectCodeIsCheckedByTheServer() throws Exception {
        Activity home = AppSession.login("13922220001");
        // The screen is reached through the router's ACCOUNT_VERIFY_ACTIVITY key, and the next
        // line checks that the key leads to AccountProtectActivity.
        ActivityRouter.getActivity(ActivityRouter.ACCOUNT_VERIFY_ACTIVITY).navigate(home, null);
        Activity protect = AppSession.open(AppSession.nextScreen(home, AccountProtectActivity.class));
        // The code is sent through CodeHelper, and the wait ends once the server holds a code for
        // this mobile.
        new CodeHelper(RuntimeEnvironment.getApplication()).sendCode("13922220001");
        assertTrue(AppSession.waitFor(() -> Accounts.codeFor("13922220001") != null));
        ((EditText) protect.findViewById(R.id.et_code)).setText("000000");
        protect.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppSession.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("验证码错误")));
        // While the code is still unchecked, back must not leave the screen.
        protect.onBackPressed();
        assertFalse(protect.isFinishing());
        ((EditText) protect.findViewById(R.id.et_code)).setText(Accounts.codeFor("13922220001"));
        protect.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppSession.waitFor(protect::isFinishing));
    }

    @Test
    public void theChatScreenShowsTheNetworkAppServiceLost() throws Exception {
        // The peer is created before login so the chat screen below has a user to open.
        String[] peer = AppSession.peer("13922220002");
        AppSession.login();
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity = Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        Network network = ShadowNetwork.newInstance(1);
        // A disconnected Wi-Fi network is added, and every registered callback is told that it is
        // lost, as the system does when the network goes away.
        connectivity.addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        for (ConnectivityManager.NetworkCallback callback : connectivity.getNetworkCallbacks()) {
            callback.onLost(network);
        }
        // ChatActivity is opened directly, with the peer's id and a nickname as extras.
        Activity chat = AppSession.open(new Intent(app, ChatActivity.class).putExtra("USERID", peer[0]).putExtra("NICKNAME", "B"));
        // The result of the wait is not used; the assertion below checks the network error bar
        // itself.
        AppSession.waitFor(() -> chat.findViewById(R.id.ll_net_error).isShown());
        assertTrue(chat.findViewById(R.id.ll_net_error).isShown());
    }
}
