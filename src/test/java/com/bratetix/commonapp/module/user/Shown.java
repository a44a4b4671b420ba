package com.bratetix.commonapp.module.user;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;

/** What a screen shows: the texts of its visible views. */
final class Shown {
    private Shown() {
    }

    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder b = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** The screen's texts once they hold the expected text (or after 30 s). */
    static String waitFor(Activity activity, String expected) throws InterruptedException {
        String texts = "";
        for (int i = 0; i < 300 && !texts.contains(expected); i++) {
            AppSession.settle(1);
            texts = texts(activity.getWindow().getDecorView());
        }
        return texts;
    }
}
