/*
 * Receives letter changes from the invite screen's side bar and only writes them to the debug log.
 * Touching a letter does not scroll or filter anything here.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.util.Log;

import com.bratetix.commonapp.module.chatgroup.view.SideBarView;

class GroupInviteSideBarListener implements SideBarView.OnLetterChangedListener {
    final GroupInviteFriendActivity activity;

    GroupInviteSideBarListener(GroupInviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String c) {
        Log.d("AbsActivity", "onTouchingLetterChanged:" + c);
    }
}
