/*
 * Lists the user's short videos in the video-grid mode, asking the manager for the user's
 * short-video list.
 */
package com.bratetix.commonapp.module.dynamic.page;

import com.bratetix.commonapp.module.dynamic.UserLittleVideoListStatus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The short videos of the user, in a grid.
 */
public class LittleVideoDynamicPage extends UserPostsPage {

    @Override
    protected int listMode() {
        return 8;
    }

    @Override
    protected String type() {
        return "littlevideodynamic";
    }

    @Override
    protected void loadPage(int page) {
        manager.loadUserPlayletList(page, pageSize, userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserVideos(UserLittleVideoListStatus status) {
        onPage(status.list);
    }
}
