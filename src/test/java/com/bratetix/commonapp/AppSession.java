package com.bratetix.commonapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.AppService;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.login.login.LoginActivity;
import com.bratetix.commonapp.module.login.login.PhoneCodeActivity;
import com.bratetix.commonapp.module.setting.SettingActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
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
    /**
     * The screens the main screen opened at its start (its start-up steps), taken off the started screens at
     * login: Robolectric gives the newest started screen first, so one left there came back as a later screen's.
     */
    public static final Map<String, Intent> startUp = new HashMap<>();

    private AppSession() {
    }

    /** Starts the server and AppService, logs in a new user with this phone number, returns the main screen. */
    public static Activity login(String phone) throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_change_regist).performClick();
        ((EditText) login.findViewById(R.id.et_mobile_regist)).setText(phone);
        login.findViewById(R.id.iv_clause_status).performClick();
        login.findViewById(R.id.tv_sendcode).performClick();
        Activity code = open(nextScreen(login));
        if (!(code instanceof PhoneCodeActivity)) {
            throw new AssertionError("login: " + code);
        }
        ((EditText) code.findViewById(R.id.verify_code_view)).setText(Accounts.codeFor(phone));
        return home(login);
    }

    /** The main screen the login screen opens, its start-up screens taken off into startUp. */
    private static Activity home(Activity login) throws Exception {
        Activity home = open(nextScreen(login));
        startUp.clear();
        for (Intent i; (i = Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
            startUp.put(i.getComponent() == null ? i.toString() : i.getComponent().getClassName(), i);
        }
        return home;
    }

    /** Logs in a new user with a fresh phone number. */
    public static Activity login() throws Exception {
        return login("1390000" + String.format("%04d", ++phones));
    }

    /**
     * Logs the app's user out from the settings, then, on the login screen that opens, logs in with his password the
     * user registered with this phone by his own client (peer; a code can't be asked again within a minute); returns
     * the main screen.
     */
    public static Activity relogin(Activity main, String phone) throws Exception {
        dart("to_function", function("setting"));
        Activity setting = open(nextScreen(main, SettingActivity.class));
        setting.findViewById(R.id.tv_loginout).performClick();
        LoginActivity login = (LoginActivity) open(nextScreen(setting, LoginActivity.class));
        waitFor(() -> ((TextView) login.findViewById(R.id.tv_clause_all)).length() > 0); // its clicks count once its background check has set up the logins
        ((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret");
        login.findViewById(R.id.tv_login).performClick(); // the terms agreed at the first login stay agreed
        return home(login);
    }

    /** Stops AppService and the server (which forgets its state) and forgets the saved user, for the next test. */
    public static void stop() {
        StandInServer.stop();
        if (service != null) {
            service.destroy();
            service = null;
        }
        try {
            settle(3); // answers still on their way are handled before the user is forgotten
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        UserCache.getInstance().saveCache(null);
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

    /** The AppService that login started, as Android runs it (destroy() ends it, as the end of the process would). */
    public static ServiceController<AppService> service;

    /** The next screen of that type this one started, passing over the others it started before (terms, tips). */
    public static Intent nextScreen(Activity activity, Class<? extends Activity> type) throws InterruptedException {
        Intent next = startUp.remove(type.getName());
        if (next != null) {
            return next;
        }
        while ((next = nextScreen(activity)) != null && (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName()))) {
            System.out.println("passed over: " + next);
        }
        return next;
    }

    /** A second user, registered on the stand-in by its own client (a chat peer, not the app): {id, token}. */
    public static String[] peer(String phone) throws Exception {
        StandInServer.start();
        OkHttpClient http = new OkHttpClient();
        http.newCall(new Request.Builder().url(ApiUrls.apiBaseUrl + "v6/users/code").post(new FormBody.Builder().add("mobile", phone).build()).build()).execute().close();
        FormBody form = new FormBody.Builder().add("mobile", phone).add("code", Accounts.codeFor(phone)).add("password", "secret").build();
        try (Response answer = http.newCall(new Request.Builder().url(ApiUrls.apiBaseUrl + "v6/users/register").post(form).build()).execute()) {
            JsonObject o = JsonParser.parseString(answer.body().string()).getAsJsonObject();
            return new String[]{o.getAsJsonObject("user").get("id").getAsString(), o.get("token").getAsString()};
        }
    }

    /** Starts the server and AppService as Android would, and the login screen a new install shows. */
    public static LoginActivity loginScreen() throws Exception {
        StandInServer.start();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(AppService.class, started).create().startCommand(0, 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(20);
        waitFor(() -> App.getApp().getLoginState().loginShown); // its clicks count once its background check has set up the logins
        return login;
    }

    /** The arguments of the Dart side's "to_function": the personal function item with this tag. */
    public static Map<String, Object> function(String tag) {
        Map<String, Object> info = new HashMap<>();
        info.put("tag", tag);
        info.put("name", tag);
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("info", info);
        return arguments;
    }

    /** Whether a text view under view shows exactly this text. */
    public static boolean shows(View view, String text) {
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

    /**
     * The page holders (ConvenientBanner) and the lists that hold items (RecyclerView, ViewPager, AdapterView) that the
     * screen shows laid out with no height or width, so a user sees nothing of them, and the controls that take a tap but
     * show nothing (no background, and no size, or an image view with no picture, or a text view with no word or
     * drawable): "id WxH" each, "" when none.
     */
    public static String unsized(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        int items = 0;
        if (view instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter() != null) {
            items = ((androidx.recyclerview.widget.RecyclerView) view).getAdapter().getItemCount();
        } else if (view instanceof androidx.viewpager.widget.ViewPager && ((androidx.viewpager.widget.ViewPager) view).getAdapter() != null) {
            items = ((androidx.viewpager.widget.ViewPager) view).getAdapter().getCount();
        } else if (view instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
            items = ((android.widget.AdapterView<?>) view).getAdapter().getCount();
        }
        if ((items > 0 || view instanceof lib.viewpager.banner.ConvenientBanner) && (view.getWidth() == 0 || view.getHeight() == 0)) {
            return named(view);
        }
        StringBuilder found = new StringBuilder();
        if (view.hasOnClickListeners() && view.getBackground() == null && (view.getWidth() == 0 || view.getHeight() == 0 || (view instanceof android.widget.ImageView
                ? ((android.widget.ImageView) view).getDrawable() == null
                : view instanceof TextView && !(view instanceof EditText) && ((TextView) view).length() == 0
                && java.util.Arrays.stream(((TextView) view).getCompoundDrawables()).allMatch(java.util.Objects::isNull)))) {
            found.append(named(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.append(unsized(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found.toString();
    }

    /** " id WxH": the view's id (else its class) and its size, as unsized names it. */
    private static String named(View view) {
        return " " + (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName()) + " " + view.getWidth() + "x" + view.getHeight();
    }

    /** Lets the main looper and the network run until the condition holds (or 30 s pass, room for a loaded machine); gives the condition. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            settle(1);
        }
        return condition.getAsBoolean();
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

    /** A new install before a test: no saved user, no screens of an earlier test listening, no toast. */
    public static void newInstall() throws Exception {
        com.bratetix.commonapp.cache.user.UserCache.getInstance().saveCache(null);
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        org.robolectric.shadows.ShadowToast.reset();
    }

    /** The latest toast, once one shows (or null after 30 s). */
    public static String toast() throws InterruptedException {
        for (int i = 0; i < 300 && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null; i++) {
            settle(1);
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Puts the phone's picture store (MediaStore) in place, answering every query with these rows. */
    public static void pictureStore(android.database.Cursor rows) {
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, new android.content.ContentProvider() {
            public boolean onCreate() { return true; }
            public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) { return rows; }
            public String getType(android.net.Uri uri) { return null; }
            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
            public int delete(android.net.Uri uri, String where, String[] args) { return 0; }
            public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) { return 0; }
        });
    }
}
