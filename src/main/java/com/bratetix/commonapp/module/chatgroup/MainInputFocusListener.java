/*
 * On any touch of the input view, marks the keyboard as shown in MainActivity, and returns false
 * so normal touch handling continues.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.view.MotionEvent;
import android.view.View;

class MainInputFocusListener implements View.OnTouchListener {

    private final MainActivity activity;

    MainInputFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.keyboardShown = true;
        return false;
    }
}
