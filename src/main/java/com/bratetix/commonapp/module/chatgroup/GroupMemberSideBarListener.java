/*
 * Scrolls GroupMemberListActivity's member list to the first entry under the letter the user
 * touches on the side bar.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.util.Log;

import com.bratetix.commonapp.module.chatgroup.view.SideBarView;

class GroupMemberSideBarListener implements SideBarView.OnLetterChangedListener {

    private final GroupMemberListActivity activity;

    GroupMemberSideBarListener(GroupMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        Log.d("AbsActivity", "onTouchingLetterChanged:" + letter);
        // Only the first character of the letter is used; a result of -1 means no member falls
        // under it, and the list stays where it is.
        int position = activity.memberAdapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            activity.memberListView.scrollToPosition(position);
        }
    }
}
