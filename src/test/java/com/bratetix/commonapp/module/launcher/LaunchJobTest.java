package com.bratetix.commonapp.module.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.AppService;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.launcher.launch.LauncherActivity;
import com.bratetix.commonapp.module.login.login.LoginActivity;
import com.bratetix.commonapp.module.setting.SettingActivity;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.smack.event.NewXmppMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.Accounts;
import server.ChatServer;

/** The start: the launch config, chat after a restart, logout. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {
    private final BlockingQueue<String> arrived = new LinkedBlockingQueue<>();

    @Subscribe
    public void onMessage(NewXmppMessageEvent event) {
        arrived.add(String.valueOf(event.remoteid));
    }

    @After
    public void tearDown() {
        AppSession.stop();
    }

    static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppSession.settle(1);
        }
        return condition.getAsBoolean();
    }

    static Map<String, Object> function(String tag) {
        Map<String, Object> info = new HashMap<>();
        info.put("tag", tag);
        info.put("name", tag);
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("info", info);
        return arguments;
    }

    /** A peer's chat message to a user, sent from the peer's own websocket client. */
    private static void chatFrom(String peerPhone, String to, String text) throws Exception {
        String[] peer = AppSession.peer(peerPhone);
        WebSocketClient socket = new WebSocketClient(new URI(ApiUrls.imHost)) {
            public void onOpen(ServerHandshake handshake) { }
            public void onMessage(String message) { }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception e) { }
        };
        socket.connectBlocking(5, TimeUnit.SECONDS);
        socket.send("{\"action\":\"presence\",\"userid\":\"" + peer[0] + "\",\"token\":\"" + peer[1] + "\"}");
        socket.send("{\"action\":\"chat\",\"to\":\"" + to + "\",\"body\":{\"content\":\"" + text + "\"},\"userinfo\":{\"userid\":\""
                + peer[0] + "\",\"name\":\"B\",\"avatar\":\"0\",\"time\":\"" + System.currentTimeMillis() + "\"}}");
    }

    @Test
    public void chatGoesWhereTheConfigSaysAndComesBackAfterARestartUntilLogout() throws Exception {
        AppSession.login();
        UserCache user = UserCache.getInstance().getCache();
        String userid = user.userid;
        String token = user.token;
        assertEquals("ws://main-host.example:19363", ApiUrls.imHost);
        assertTrue(waitFor(() -> ChatServer.isOnline(userid)));

        // The process ends and starts again with the saved user: the launcher opens the home, AppService chats.
        AppSession.service.destroy();
        assertTrue(waitFor(() -> !ChatServer.isOnline(userid)));
        AppSession.service = Robolectric.buildService(AppService.class).create();
        Activity home = AppSession.open(AppSession.nextScreen(Robolectric.buildActivity(LauncherActivity.class).setup().get()));
        assertTrue(home instanceof HomeFlutterActivity);
        assertTrue(waitFor(() -> ChatServer.isOnline(userid)));
        EventBus.getDefault().register(this);
        chatFrom("13900009999", userid, "你好");
        String from = arrived.poll(10, TimeUnit.SECONDS);
        assertTrue(from != null && !from.equals(userid));

        // Logout from the settings: the server forgets the token, the link closes, the login screen shows.
        AppSession.dart("to_function", function("setting"));
        Activity setting = AppSession.open(AppSession.nextScreen(home, SettingActivity.class));
        setting.findViewById(R.id.tv_loginout).performClick();
        Activity login = AppSession.open(AppSession.nextScreen(setting));
        assertTrue(login instanceof LoginActivity);
        assertTrue(waitFor(() -> Accounts.userIdByToken(token) == null));
        assertTrue(waitFor(() -> !ChatServer.isOnline(userid)));
        assertFalse(UserCache.getInstance().getCache().validUser());
    }

    @Test
    public void aDroppedChatLinkIsTakenUpAgain() throws Exception {
        AppSession.login();
        String userid = UserCache.getInstance().getCache().userid;
        assertTrue(waitFor(() -> ChatServer.isOnline(userid)));
        ChatServer.drop(userid);
        assertTrue(waitFor(() -> !ChatServer.isOnline(userid)));
        assertTrue(waitFor(() -> ChatServer.isOnline(userid)));
    }

    @Test
    public void aBlockedUserIsLoggedOutWithTheReason() throws Exception {
        Activity home = AppSession.login();
        Accounts.block(UserCache.getInstance().getCache().userid, "账号因违规已被封禁");
        UserActionManager.requestUserQuery();
        Activity login = AppSession.open(AppSession.nextScreen(home, LoginActivity.class));
        assertFalse(UserCache.getInstance().getCache().validUser());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "账号因违规已被封禁"));
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
