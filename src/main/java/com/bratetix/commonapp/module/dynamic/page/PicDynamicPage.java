/*
 * Lists the user's non-video posts one per row, taking only mode-1 results for this user.
 */
package com.bratetix.commonapp.module.dynamic.page;

import com.bratetix.commonapp.module.dynamic.UserDyanmicListStatus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The picture posts of the user.
 */
public class PicDynamicPage extends UserPostsPage {

    @Override
    protected int listMode() {
        return 7;
    }

    @Override
    protected String type() {
        return "picdynamic";
    }

    @Override
    protected void loadPage(int page) {
        // noShowView is passed so that the live entry is included when the profile shows none.
        manager.loadUserNonVideoList(page, pageSize, userId, noShowView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserPosts(UserDyanmicListStatus status) {
        // Modes 0 and 2 go to the other pages, which share this event type.
        if (status.content_mode == 1 && userId != null && userId.equals(status.userid)) {
            onPage(status.list);
        }
    }
}
