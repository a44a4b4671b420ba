/*
 * Opens Flutter screens from native Android code. Each launcher builds an initial route string of
 * the form route?key=value&..., always with platform=android, the cached user token and the app
 * version code, plus screen-specific ids. It then asks FlutterActivity.withNewEngine() for an
 * Intent and retargets it to HomeFlutterActivity or ReviewPublishFlutterActivity before starting
 * it. Every method except the two openFlutterPage overloads first sets
 * App.getApp().flutterLaunched to true. prewarmHomeEngine builds no Intent; instead it starts an
 * engine on the home route and stores it in FlutterEngineCache under ENGINE_ID.
 */
package com.bratetix.commonapp.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.home.ReviewPublishFlutterActivity;
import com.bratetix.commonapp.util.DebugLog;
import com.bratetix.commonapp.util.HttpHelper;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import lib.util.DateUtil;
import lib.util.PackageUtil;

public class FlutterNavigator {

    // Flutter路由名称
    public static final String HOME_ROUTE = "home";
    /**
     * Route names, used as the part of the initial route before the '?'.
     */
    public static final String TALENT_REPORT_ROUTE = "talentReport";
    public static final String TOPIC_CHOOSE_ROUTE = "topic_choose";
    public static final String GROUP_SETTINGS_ROUTE = "group_settings";

    public static final String HOME_CHANNEL = "com.flutter.blindbox/home";
    // 预热Flutter引擎ID
    public static final String ENGINE_ID = "flutter_my_engine_id";
    public static final String PACKAGE_NAME = "com.flutter.blindbox";

    /**
     * Same as the four-argument form with a null Uri, so the Intent gets no data URI.
     */
    public static void openFlutterPage(final Activity activity, String uriRoute, int dataInt) {
        openFlutterPage(activity, uriRoute, dataInt, null);
    }


    /**
     * Unlike the other launchers, this adds a userAgent parameter, built by HttpHelper from the
     * current UTC time in milliseconds and the version name, and it leaves flutterLaunched
     * untouched. The version name is read through the App instance, while the version code comes
     * from the activity. The page opens in HomeFlutterActivity with a transparent background.
     */
    public static void openFlutterPage(final Activity activity, String uriRoute,
                                       int dataInt, Uri uri) {
        String versionName = PackageUtil.getVersionName(App.getApp());
        String timestamp = String.valueOf(DateUtil.getCurrentUtcMS());
        String token = UserCache.getInstance().getCache().token;
        String platform = "android";
        String version = String.valueOf(PackageUtil.getVersionCode(activity));
        String userAgent = HttpHelper.getUserAgent(timestamp, versionName);
        // For example, uriRoute "home", token "abc" and version code 12 give
        // home?platform=android&token=abc&version=12&userAgent= followed by the user agent text.
        String routeParams = uriRoute + "?platform="
                + platform + "&token=" + token
                + "&version=" + version + "&userAgent=" + userAgent;
        DebugLog.log("alex...goPreviewPage..." + uriRoute);
        Intent intent = FlutterActivity.withNewEngine()
                .initialRoute(routeParams)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .build(activity);
        // The int is always put under "data", so 0 is sent like any other value; when a Uri is
        // given, it goes along as the Intent's data.
        intent.putExtra("data", dataInt);
        // 如果携带数据，可以通过Intent传递
        if (uri != null) {
            intent.setData(uri);
        }
        // setClass swaps the target component from FlutterActivity to the subclass and keeps the
        // extras the builder already wrote, such as the initial route.
        intent.setClass(activity, HomeFlutterActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Takes a Context rather than an Activity. The user id goes first in the query: route
     * "review", uid "42", token "t" and version code 7 give
     * review?touserid=42&platform=android&token=t&version=7.
     */
    public static void openReviewPublishWithUser(Context context, String route, String uid) {
        // The flag is set before any route work, as in every method here except openFlutterPage.
        App.getApp().flutterLaunched = true;

        String token = UserCache.getInstance().getCache().token;
        String platform = "android";
        String version = String.valueOf(PackageUtil.getVersionCode(context));
        String extraParams = "touserid=" + uid + "&";
        String routeParams = route + "?" + extraParams + "platform="
                + platform + "&token=" + token
                + "&version=" + version;
        DebugLog.log("alex...goPreviewPage..." + route);
        Intent intent = FlutterActivity.withNewEngine().initialRoute(routeParams).build(context);
        intent.setClass(context, ReviewPublishFlutterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Always opens HOME_ROUTE in HomeFlutterActivity with a transparent background, with no "data"
     * extra and no userAgent parameter.
     */
    public static void openHomePage(final Activity activity) {
        App.getApp().flutterLaunched = true;

        String uriRoute = FlutterNavigator.HOME_ROUTE;
        String token = UserCache.getInstance().getCache().token;
        String platform = "android";
        String version = String.valueOf(PackageUtil.getVersionCode(activity));
        String routeParams = uriRoute + "?platform="
                + platform + "&token=" + token
                + "&version=" + version;
        DebugLog.log("alex...goPreviewPage..." + uriRoute);
        Intent intent = FlutterActivity.withNewEngine()
                .initialRoute(routeParams)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .build(activity);
        intent.setClass(activity, HomeFlutterActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Opens the given route in ReviewPublishFlutterActivity; there is no backgroundMode call, so
     * the builder's default opaque mode applies.
     */
    public static void openReviewPublishPage(Activity activity, String route) {
        App.getApp().flutterLaunched = true;

        String token = UserCache.getInstance().getCache().token;
        String platform = "android";
        String version = String.valueOf(PackageUtil.getVersionCode(activity));
        String routeParams = route + "?platform="
                + platform + "&token=" + token
                + "&version=" + version;
        DebugLog.log("alex...goPreviewPage..." + route);
        Intent intent = FlutterActivity.withNewEngine()
                .initialRoute(routeParams)
                .build(activity);
        intent.setClass(activity, ReviewPublishFlutterActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Longitude and latitude go in as the strings passed: lng "116.4" and lat "39.9" give
     * route?longitude=116.4&latitude=39.9&platform=android&token=...&version=....
     */
    public static void openReviewPublishLocation(Activity activity, String route, String lng, String lat) {
        App.getApp().flutterLaunched = true;

        String token = UserCache.getInstance().getCache().token;
        String platform = "android";
        String version = String.valueOf(PackageUtil.getVersionCode(activity));
        String extraParams = "longitude=" + lng + "&latitude=" + lat + "&";
        String routeParams = route + "?" + extraParams + "platform="
                + platform + "&token=" + token
                + "&version=" + version;
        DebugLog.log("alex...goPreviewPage..." + route);
        Intent intent = FlutterActivity.withNewEngine()
                .initialRoute(routeParams)
                .build(activity);
        intent.setClass(activity, ReviewPublishFlutterActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Adds groupId as the first query parameter and opens ReviewPublishFlutterActivity with the
     * default opaque background.
     */
    public static void openGroupReviewPage(Activity activity, String route, String gid) {
        App.getApp().flutterLaunched = true;

        String token = UserCache.getInstance().getCache().token;
        String platform = "android";
        String version = String.valueOf(PackageUtil.getVersionCode(activity));
        String extraParams = "groupId=" + gid + "&";
        String routeParams = route + "?" + extraParams + "platform="
                + platform + "&token=" + token
                + "&version=" + version;
        DebugLog.log("alex...goPreviewPage..." + route);
        Intent intent = FlutterActivity.withNewEngine()
                .initialRoute(routeParams)
                .build(activity);
        intent.setClass(activity, ReviewPublishFlutterActivity.class);
        activity.startActivity(intent);
    }


    /**
     * The route name is fixed to member_quali rather than passed in, so gid "3" and uid "8" give
     * member_quali?groupId=3&userid=8&platform=android&token=...&version=....
     */
    public static void openMemberQualification(Context context, String gid, String uid) {
        App.getApp().flutterLaunched = true;

        String token = UserCache.getInstance().getCache().token;
        String platform = "android";
        String version = String.valueOf(PackageUtil.getVersionCode(context));
        String extraParams = "groupId=" + gid + "&userid=" + uid + "&";
        String routeParams = "member_quali" + "?"
                + extraParams + "platform="
                + platform + "&token=" + token
                + "&version=" + version;
        DebugLog.log("alex...goPreviewPage..." + "member_quali");
        Intent intent = FlutterActivity.withNewEngine()
                .initialRoute(routeParams)
                .build(context);
        intent.setClass(context, ReviewPublishFlutterActivity.class);
        context.startActivity(intent);
    }


    /**
     * Creates and starts an engine without showing any screen. The token is read now, so the
     * cached engine's route carries whatever token was cached at the time of this call.
     */
    public static void prewarmHomeEngine(Activity activity) {
        // 预热Flutter引擎
        App.getApp().flutterLaunched = true;

        FlutterEngine flutterEngine = new FlutterEngine(activity);
        // 构造完整路由
        String token = UserCache.getInstance().getCache().token;
        String platform = "android";
        String version = String.valueOf(PackageUtil.getVersionCode(activity));
        // The route is set on the navigation channel before the Dart entrypoint runs, because
        // Flutter reads the initial route when the app starts; if it were set afterwards, it would
        // not pick the first screen. Calling this method again stores a new engine under the same
        // ENGINE_ID and replaces the earlier cache entry.
        String routeParams = FlutterNavigator.HOME_ROUTE + "?platform="
                + platform + "&token=" + token
                + "&version=" + version;

        // 设置初始路由
        flutterEngine.getNavigationChannel().setInitialRoute(routeParams);

        // 执行Dart代码
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());

        // 缓存引擎
        FlutterEngineCache.getInstance().put(ENGINE_ID, flutterEngine);
    }

}
