package com.bratetix.commonapp.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.bratetix.commonapp.R;

/**
 * Checks a nickname before it is saved: it must not be blank. A failed check shows why.
 */
public class NicknameChecker {

    public static boolean check(Activity activity, String nickname) {
        if (nickname == null || TextUtils.isEmpty(nickname.trim())) {
            Toast.makeText(activity, activity.getString(R.string.edit_no_nick_tip), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static boolean isValid(Activity activity, String nickname) {
        return check(activity, nickname);
    }
}
