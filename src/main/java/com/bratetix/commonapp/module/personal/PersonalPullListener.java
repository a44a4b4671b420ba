/*
 * Scales the page's header images while the pull layout is dragged, and reloads the page's data on
 * refresh. Both images share the activity's pullOffset, which takes an image's height on first use
 * and is held at or below that height, so it acts as the base height for the scale.
 */
package com.bratetix.commonapp.module.personal;

import lib.pulllayout.PullLayout;

class PersonalPullListener extends PullLayout.PullLayoutListener {
    private final PersonalActivity activity;

    PersonalPullListener(PersonalActivity personalActivity) {
        this.activity = personalActivity;
    }

    @Override
    public void onPull(float scale) {
        super.onPull(scale);
        if (activity.backgroundImage != null) {
            int height = activity.backgroundImage.getHeight();
            // A zero offset is replaced by the current height, and an offset larger than the view
            // is cut down to that height.
            if (activity.pullOffset == 0) {
                activity.pullOffset = height;
            } else if (activity.pullOffset > height) {
                activity.pullOffset = height;
            }
            // The pivot sits on the top edge at x equal to half the offset, so growth goes
            // downward. The scale is (offset + pull) / offset; for example, an offset of 300 and a
            // pull of 60 give 1.2 on both axes.
            activity.backgroundImage.setPivotY(0);
            activity.backgroundImage.setPivotX(activity.pullOffset * 0.5f);
            activity.backgroundImage.setScaleY((activity.pullOffset + scale) / activity.pullOffset);
            activity.backgroundImage.setScaleX((activity.pullOffset + scale) / activity.pullOffset);
        }
        // This image is handled after backgroundImage with the same shared offset, so when both
        // exist the offset can drop to this image's height and stays there for later pulls.
        if (activity.topBgImage != null) {
            int height = activity.topBgImage.getHeight();
            if (activity.pullOffset == 0) {
                activity.pullOffset = height;
            }else if (activity.pullOffset > height) {
                activity.pullOffset = height;
            }
            activity.topBgImage.setPivotY(0);
            activity.topBgImage.setPivotX(activity.pullOffset * 0.5f);
            activity.topBgImage.setScaleY((activity.pullOffset + scale) / activity.pullOffset);
            activity.topBgImage.setScaleX((activity.pullOffset + scale) / activity.pullOffset);
        }
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        activity.refreshData();
    }


}
