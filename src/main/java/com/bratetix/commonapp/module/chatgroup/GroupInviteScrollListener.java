/*
 * Keeps the invite screen's letter side bar in step with scrolling. On each scroll change it reads
 * the first visible row and takes the first letter of that friend's nickname from the activity's
 * contact sorter. It then marks that letter as current on the side bar.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.util.Log;
import android.view.View;

import com.bratetix.commonapp.pojo.user.friend.FanFavItem;

import lib.util.ListUtil;

class GroupInviteScrollListener implements View.OnScrollChangeListener {
    final GroupInviteFriendActivity activity;

    GroupInviteScrollListener(GroupInviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int position = activity.recyclerView.getFirstVisiblePosition();
        // With no friends, or a position of -1 from the list, the side bar keeps whatever letter
        // it last showed.
        if (ListUtil.isEmptyOrNull(activity.friends) || position <= -1) {
            return;
        }
        String letter = activity.contactSorter.getFirstLetter(activity.friends.get(position).getUser().nickname);
        activity.sideBarView.setCurrCharacter(letter);
        Log.d("AbsActivity", "onScrollChange positon:" + position + ", alpha:" + letter);
    }
}
