/*
 * Opens the Flutter "home" page with the number 3 and ignores the incoming intent, so its extras
 * and data are not passed on.
 */
package com.bratetix.commonapp.router;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.helper.FlutterNavigator;

public class HomeTab3Router implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        FlutterNavigator.openFlutterPage(activity, "home", 3);
    }
}
