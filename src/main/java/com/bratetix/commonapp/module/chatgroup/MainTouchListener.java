/*
 * Hides MainActivity's keyboard on any touch, and returns false so the touched view still receives
 * the event.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.view.MotionEvent;
import android.view.View;

class MainTouchListener implements View.OnTouchListener {

    private final MainActivity activity;

    MainTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        return false;
    }
}
