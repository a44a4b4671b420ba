/*
 * When a side bar letter is touched, logs it, puts it in MainActivity's letter dialog and shows
 * that dialog; it does not scroll the list.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.util.Log;

import com.bratetix.commonapp.module.chatgroup.view.SideBarView;

class MainSideBarListener implements SideBarView.OnLetterChangedListener {

    private final MainActivity activity;

    MainSideBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        Log.d("dev_debug", "onTouchingLetterChanged:" + letter);
        activity.dialogView.setText(letter);
        activity.showDialog();
    }
}
