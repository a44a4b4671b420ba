/*
 * Keeps MainActivity's side bar and letter dialog in step with scrolling by showing the section
 * letter of the first visible member in both, and logs it.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.util.Log;
import android.view.View;

class MainScrollListener implements View.OnScrollChangeListener {

    private final MainActivity activity;

    MainScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY,int oldScrollX, int oldScrollY) {
        int position = activity.memberListView.getFirstVisiblePosition();
        String alpha = activity.memberAdapter.getSectionLetter(position);
        // Both views get the same letter, so the side bar highlight and the dialog text match.
        activity.sideBar.setCurrCharacter(alpha);
        activity.dialogView.setText(alpha);
        Log.d("dev_debug", "onScrollChange positon:" + position + ", alpha:" + alpha);
    }
}
