/*
 * Hides GroupMemberListActivity's keyboard on any touch, and returns false so the touched view
 * still handles the event.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.view.MotionEvent;
import android.view.View;

class GroupMemberTouchListener implements View.OnTouchListener {

    private final GroupMemberListActivity activity;

    GroupMemberTouchListener(GroupMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        return false;
    }
}
