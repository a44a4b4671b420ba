package com.bratetix.commonapp.router.base;

import android.app.Activity;
import android.content.Intent;

/**
 * A route to one screen: navigate opens it from the given activity with the given intent (null for
 * none). Callers also open a route as start, open, launch or startActivity; each is navigate.
 */
public interface BaseActivity2 {
    void navigate(Activity activity, Intent intent);

    default void start(Activity activity, Intent intent) { navigate(activity, intent); }

    default void open(Activity activity, Intent intent) { navigate(activity, intent); }

    default void launch(Activity activity, Intent intent) { navigate(activity, intent); }

    default void startActivity(Activity activity, Intent intent) { navigate(activity, intent); }
}
