package com.bratetix.commonapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bratetix.commonapp.application.AppService;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.login.login.LoginActivity;
import com.bratetix.commonapp.module.login.login.PhoneCodeActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.flutter.plugin.common.MethodChannel;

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

    private AppSession() {
    }

    /** Starts the server and AppService, logs in a new user with this phone number, returns the main screen. */
    public static Activity login(String phone) throws Exception {
        StandInServer.start();
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        AppSession.service = Robolectric.buildService(AppService.class, service).create().startCommand(0, 1);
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

    /** Stops AppService and the server (which forgets its state) and forgets the saved user, for the next test. */
    public static void stop() {
        if (service != null) {
            service.destroy();
            service = null;
        }
        UserCache.getInstance().saveCache(null);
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

    /** The AppService that login started, as Android runs it (destroy() ends it, as the end of the process would). */
    public static ServiceController<AppService> service;

    /** The next screen of that type this one started, passing over the others it started before (terms, tips). */
    public static Intent nextScreen(Activity activity, Class<? extends Activity> type) throws InterruptedException {
        Intent next;
        while ((next = nextScreen(activity)) != null && !type.getName().equals(next.getComponent().getClassName())) {
            System.out.println("passed over: " + next.getComponent().getClassName());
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
}
