/*
 * List of the users one user follows, in pages. loadPage asks a FriendListManager, created on
 * first use, for the follows. onFavList accepts only FavListData events whose userid matches this
 * fragment's user and passes their list to onPage.
 */
package com.bratetix.commonapp.module.user.friend.fragment.fav;

import android.annotation.SuppressLint;

import com.bratetix.commonapp.module.user.friend.FriendListManager;
import com.bratetix.commonapp.module.user.friend.FriendPageFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The users a user follows.
 */
@SuppressLint("ValidFragment")
public class FavListFragment extends FriendPageFragment {
    private final String userId;
    private FriendListManager manager;

    public FavListFragment(String userId) {
        this.userId = userId;
    }

    @Override
    protected void loadPage(int page) {
        // Created on the first load, when getActivity is available, and reused for later pages.
        if (manager == null) {
            manager = new FriendListManager(getActivity().getApplication());
        }
        manager.loadFollows(page, pageSize, userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavList(FavListData data) {
        // Each open follow list receives every FavListData post, so lists for other users are
        // ignored here.
        if (userId != null && userId.equals(data.userid)) {
            onPage(data.list);
        }
    }
}
