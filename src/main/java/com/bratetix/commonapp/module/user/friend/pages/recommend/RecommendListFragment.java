/*
 * Lists the users this user recommended, in pages. loadPage creates a FriendListManager once, sets
 * its list type to TYPE_MY_INVITE and asks it for invited users. onRecommendList accepts only
 * PlatformUserListData events whose hashCode equals TYPE_MY_INVITE.
 */
package com.bratetix.commonapp.module.user.friend.pages.recommend;

import com.bratetix.commonapp.module.personal.fragment.PlatformUserListData;
import com.bratetix.commonapp.module.user.friend.FriendListManager;
import com.bratetix.commonapp.module.user.friend.FriendPageFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The users this user recommended.
 */
public class RecommendListFragment extends FriendPageFragment {
    private FriendListManager manager;

    @Override
    protected void loadPage(int page) {
        if (manager == null) {
            manager = new FriendListManager(getActivity().getApplication());
            // The list type is set only once, when the manager is created, and it applies to every
            // later page.
            manager.setListType(PlatformUserListData.TYPE_MY_INVITE);
        }
        manager.loadInviteUsers(page, pageSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendList(PlatformUserListData data) {
        // PlatformUserListData posts with any other hashCode value are ignored here.
        if (data.hashCode == PlatformUserListData.TYPE_MY_INVITE) {
            onPage(data.list);
        }
    }
}
