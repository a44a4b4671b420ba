package com.bratetix.commonapp.cache.userlaunch;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * One-time launch flags, kept under the preference file "LAUNCHCHEKC" (spelled so on purpose).
 */
public class LaunchCheck {

    /**
     * True on the first call only; later calls return false.
     */
    public static boolean isFirstLaunch(Application application) {
        SharedPreferences preferences = prefs(application);
        boolean first = preferences.getBoolean("FIRSTLAUNCH", true);
        if (first) {
            preferences.edit().putBoolean("FIRSTLAUNCH", false).commit();
        }
        return first;
    }

    /**
     * True until the user closes the bind-mobile tip.
     */
    public static boolean needShowBindMobTip(Application application) {
        return prefs(application).getBoolean("BINDMOBTIP", true);
    }

    public static void closeShowBindMobTip(Application application) {
        prefs(application).edit().putBoolean("BINDMOBTIP", false).commit();
    }

    private static SharedPreferences prefs(Application application) {
        return application.getSharedPreferences("LAUNCHCHEKC", Context.MODE_PRIVATE);
    }
}
