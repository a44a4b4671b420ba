/*
 * Opens the Flutter "home" page through FlutterNavigator, passing the number 0 and the data URI of
 * the caller's intent.
 */
package com.bratetix.commonapp.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.helper.FlutterNavigator;

public class HomeRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent gives a null URI instead of failing, and the URI is forwarded unchanged.
        Uri data = intent != null ? intent.getData() : null;
        FlutterNavigator.openFlutterPage(activity, "home", 0, data);
    }
}
