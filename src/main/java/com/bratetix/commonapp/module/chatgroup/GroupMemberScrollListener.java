/*
 * Keeps GroupMemberListActivity's side bar letter in step with scrolling by looking up the section
 * letter of the first visible member on each scroll change.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.util.Log;
import android.view.View;

import lib.util.ListUtil;

class GroupMemberScrollListener implements View.OnScrollChangeListener {

    private final GroupMemberListActivity activity;

    GroupMemberScrollListener(GroupMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int position = activity.memberListView.getFirstVisiblePosition();
        // Skips the lookup when there are no members or the first visible position is -1, so the
        // adapter is only asked for a position that exists.
        if (!ListUtil.isEmptyOrNull(activity.members) && position > -1) {
            String alpha = activity.memberAdapter.getSectionLetter(position);
            activity.sideBar.setCurrCharacter(alpha);
            Log.d("AbsActivity", "onScrollChange positon:" + position + ", alpha:" + alpha);
        }
    }
}
