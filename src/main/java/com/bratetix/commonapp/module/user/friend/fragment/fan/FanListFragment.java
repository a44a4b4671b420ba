/*
 * Fan list for one user, in pages. loadPage asks a FriendListManager, created on first use, for
 * the fans. onFanList accepts only FanListData events whose userid matches this fragment's user
 * and passes their list to onPage.
 */
package com.bratetix.commonapp.module.user.friend.fragment.fan;

import android.annotation.SuppressLint;

import com.bratetix.commonapp.module.user.friend.FriendListManager;
import com.bratetix.commonapp.module.user.friend.FriendPageFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fans of a user.
 */
@SuppressLint("ValidFragment")
public class FanListFragment extends FriendPageFragment {
    private final String userId;
    private FriendListManager manager;

    public FanListFragment(String userId) {
        this.userId = userId;
    }

    @Override
    protected void loadPage(int page) {
        // Created on the first load, when getActivity is available, and reused for later pages.
        if (manager == null) {
            manager = new FriendListManager(getActivity().getApplication());
        }
        manager.loadFans(page, pageSize, userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFanList(FanListData data) {
        // Each open fan list receives every FanListData post, so lists for other users are ignored
        // here.
        if (userId != null && userId.equals(data.userid)) {
            onPage(data.list);
        }
    }
}
