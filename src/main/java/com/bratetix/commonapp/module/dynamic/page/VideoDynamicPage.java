/*
 * Lists the user's video posts in the video-grid mode, taking only mode-2 results for this user.
 */
package com.bratetix.commonapp.module.dynamic.page;

import com.bratetix.commonapp.module.dynamic.UserDyanmicListStatus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The video posts of the user, in a grid.
 */
public class VideoDynamicPage extends UserPostsPage {

    @Override
    protected int listMode() {
        return 8;
    }

    @Override
    protected String type() {
        return "videodynamic";
    }

    @Override
    protected void loadPage(int page) {
        // pageSize is 100, the same as for every UserPostsPage.
        manager.loadUserVideoList(page, pageSize, userId, noShowView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserPosts(UserDyanmicListStatus status) {
        // Matching both the mode and the user keeps out the other pages' results and other users'
        // results.
        if (status.content_mode == 2 && userId != null && userId.equals(status.userid)) {
            onPage(status.list);
        }
    }
}
