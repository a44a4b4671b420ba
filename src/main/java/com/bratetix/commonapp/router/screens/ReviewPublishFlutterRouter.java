/*
 * Opens the Flutter "personal" route in a ReviewPublishFlutterActivity backed by a new engine. The
 * route string is built from a user id, the cached login token and the app's version code. The
 * user id comes from the intent's USERID extra, or from the cached user when that extra is absent.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.module.home.ReviewPublishFlutterActivity;

import io.flutter.embedding.android.FlutterActivity;

import lib.util.PackageUtil;
import lib.util.StringUtil;

public class ReviewPublishFlutterRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent gives an empty string, which the check below treats like a missing extra.
        String userId = intent != null ? intent.getStringExtra("USERID") : "";
        // An empty or null id falls back to the id of the logged-in user held in UserCache.
        if (StringUtil.isEmptyOrNull(userId)) {
            userId = UserCache.getInstance().getCache().userid;
        }
        // Example: token abc, version code 42 and userid 7 give
        // personal?platform=android&token=abc&version=42&userid=7, with each value appended as is.
        String routeUrl = "personal?platform=android&token=" + UserCache.getInstance().getCache().token + "&version=" + PackageUtil.getVersionCode(activity) + "&userid=" + userId;
        // This builds a fresh intent, so no extras from the caller's intent are passed on.
        Intent target = FlutterActivity.withNewEngine().initialRoute(routeUrl).build(activity);
        // setClass keeps the intent's initial-route extras but launches the
        // ReviewPublishFlutterActivity subclass instead of the plain FlutterActivity.
        target.setClass(activity, ReviewPublishFlutterActivity.class);
        activity.startActivity(target);
    }
}
