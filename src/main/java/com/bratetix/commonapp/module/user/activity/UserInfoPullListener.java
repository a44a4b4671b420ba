/*
 * Drives the profile's pull gesture: while the user pulls, the background image and the optional
 * top cover are scaled up from their top edge. Releasing into a refresh reloads all of the
 * activity's data.
 */
package com.bratetix.commonapp.module.user.activity;

import lib.pulllayout.PullLayout;

class UserInfoPullListener extends PullLayout.PullLayoutListener {
   final UserInfoActivity activity;

    UserInfoPullListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPull(float move) {
        super.onPull(move);
        int height = activity.bgImageView.getHeight();
        // scrollOffset serves as the base height: zero is replaced by the background image's
        // current height, and larger values are capped to it. For example, with a 600 px image and
        // a 120 px pull, both scales become (600 + 120) / 600 = 1.2.
        if (activity.scrollOffset == 0) {
            activity.scrollOffset = height;
        } else if (activity.scrollOffset > height) {
            activity.scrollOffset = height;
        }

        activity.bgImageView.setPivotY(0);
        activity.bgImageView.setPivotX(activity.scrollOffset * 0.5f);
        activity.bgImageView.setScaleY((activity.scrollOffset + move) / activity.scrollOffset);
        activity.bgImageView.setScaleX((activity.scrollOffset + move) / activity.scrollOffset);

        if (activity.topHalfCover != null) {
            activity.topHalfCover.setPivotY(0);
            activity.topHalfCover.setPivotX(activity.scrollOffset * 0.5f);
            activity.topHalfCover.setScaleY((activity.scrollOffset + move) / activity.scrollOffset);
            activity.topHalfCover.setScaleX((activity.scrollOffset + move) / activity.scrollOffset);
        }

    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        activity.loadAllData();
    }
}
