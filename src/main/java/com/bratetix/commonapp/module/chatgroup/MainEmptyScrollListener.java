/*
 * Scroll listener bound to MainActivity whose callback takes no action on any scroll change.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.view.View;

class MainEmptyScrollListener implements View.OnScrollChangeListener {

    private final MainActivity activity;

    MainEmptyScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
