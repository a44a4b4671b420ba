package com.bratetix.commonapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bratetix.commonapp.application.AppService;
import com.bratetix.commonapp.module.login.login.LoginActivity;
import com.bratetix.commonapp.module.login.login.PhoneCodeActivity;

import io.flutter.plugin.common.MethodChannel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.Accounts;
import server.StandInServer;

/**
 * The tests' way into the app: starts the stand-in server and AppService as Android would, logs a new user in
 * through the login screen (code login), opens the main screen, and plays the Dart side of the Flutter home.
 */
public final class AppSession {
    /** The channel the Flutter home's methods arrive on (BaseFlutterActivity). */
    public static final String DART = "com.flutter.blindbox";
    private static int phones = 0;

    private AppSession() {
    }

    /** Starts the server and AppService, logs in a new user with this phone number, returns the main screen. */
    public static Activity login(String phone) throws Exception {
        StandInServer.start();
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AppService.class, service).create().startCommand(0, 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(20);
        login.findViewById(R.id.tv_change_regist).performClick();
        ((EditText) login.findViewById(R.id.et_mobile_regist)).setText(phone);
        login.findViewById(R.id.iv_clause_status).performClick();
        login.findViewById(R.id.tv_sendcode).performClick();
        Activity code = open(nextScreen(login));
        if (!(code instanceof PhoneCodeActivity)) {
            throw new AssertionError("login: " + code);
        }
        ((EditText) code.findViewById(R.id.verify_code_view)).setText(Accounts.codeFor(phone));
        return open(nextScreen(login));
    }

    /** Logs in a new user with a fresh phone number. */
    public static Activity login() throws Exception {
        return login("1390000" + String.format("%04d", ++phones));
    }

    /** Stops the server (and forgets its state). */
    public static void stop() {
        StandInServer.stop();
    }

    /** Lets the main looper and the network run for n tenths of a second. */
    public static void settle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    /** Lets the main looper and the network run until the screen starts another one (or 20 s pass), gives its intent. */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Creates, starts and shows the activity an intent names, as Android would. */
    public static Activity open(Intent intent) throws Exception {
        if (intent == null || intent.getComponent() == null) {
            throw new AssertionError("no screen opened: " + intent);
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The Dart side's call of a Flutter home method; lets the main looper run after it. */
    public static MethodChannel.Reply dart(String method, Object arguments) {
        MethodChannel.Reply reply = MethodChannel.invokeFromDart(DART, method, arguments);
        ShadowLooper.idleMainLooper();
        return reply;
    }

    /** Another user logs in from his own phone (straight to the stand-in); gives his user id and token. */
    public static String[] peer(String phone) throws Exception {
        post("v6/users/code", "mobile=" + phone);
        com.google.gson.JsonObject login = post("v6/phone/login", "mobile=" + phone + "&code=" + Accounts.codeFor(phone));
        return new String[]{login.getAsJsonObject("user").get("id").getAsString(), login.get("token").getAsString()};
    }

    /** A request straight to the stand-in (as another user's phone would send it); gives the answer. */
    public static com.google.gson.JsonObject post(String path, String form) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL("http://main-host.example/" + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.io.InputStream in = connection.getInputStream()) {
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Another user's chat link (the websocket, present under his id and token); the messages to him go to heard. */
    public static org.java_websocket.client.WebSocketClient chatLink(String[] peer, java.util.Queue<String> heard) throws Exception {
        org.java_websocket.client.WebSocketClient link = new org.java_websocket.client.WebSocketClient(new java.net.URI("ws://main-host.example:19363")) {
            public void onOpen(org.java_websocket.handshake.ServerHandshake handshake) { }
            public void onMessage(String message) { heard.add(message); }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception e) { }
        };
        link.connectBlocking(5, java.util.concurrent.TimeUnit.SECONDS);
        link.send("{\"action\":\"presence\",\"userid\":\"" + peer[0] + "\",\"token\":\"" + peer[1] + "\"}");
        return link;
    }
}
