/*
 * Stores a single flag for a permission tip in a private SharedPreferences file, using the same
 * name for the file and the key. Reads default to true until a value has been saved.
 */
package com.bratetix.commonapp.widget.dialog;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class SaveTipCache implements Serializable {

    /**
     * Defaults to true, so the tip shows until a false value has been saved.
     */
    public static boolean getShowPermissionTip(Application application) {
        SharedPreferences sharedPreferences = application.getSharedPreferences("show_room_permission_tip", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("show_room_permission_tip", true);
    }

    public static void saveShowPermissionTip(Application application, boolean show) {
        SharedPreferences sharedPreferences = application.getSharedPreferences("show_room_permission_tip", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("show_room_permission_tip", show);
            // commit writes synchronously. Its result is ignored and any exception is swallowed,
            // so a failed save leaves the earlier value, or the default true, in place.
            editor.commit();
        } catch (Exception e) {
        }
    }
}
