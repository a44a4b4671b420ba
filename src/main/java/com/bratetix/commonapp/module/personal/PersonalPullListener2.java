/*
 * Links the pull layout to the personal activity: each pull step stretches the header background
 * and top images, and a refresh calls refreshData. The scale base is the activity's headerOffset,
 * which both images read and write.
 */
package com.bratetix.commonapp.module.personal;

import lib.pulllayout.PullLayout;

class PersonalPullListener2 extends PullLayout.PullLayoutListener {
    final PersonalSingleActivity activity;

    PersonalPullListener2(PersonalSingleActivity activity) {
        this.activity = activity;
    }

    // Scales the header images from their top edge by the pulled distance
    @Override
    public void onPull(float scale) {
        super.onPull(scale);
        int height;
        if (activity.bgImage != null) {
            height = activity.bgImage.getHeight();
            // headerOffset takes the image height while it is 0. Once set, it is lowered when an
            // image is shorter than it but never raised.
            if (activity.headerOffset == 0) {
                activity.headerOffset = height;
            } else if (activity.headerOffset > height) {
                // 海报高度有变化时
                activity.headerOffset = height;
            }
            activity.bgImage.setPivotY(0);
            activity.bgImage.setPivotX(activity.headerOffset * 0.5f);
            // For example, headerOffset 400 and scale 100 give (400 + 100) / 400 = 1.25 on both
            // axes, and scale 0 gives 1, the resting size.
            activity.bgImage.setScaleY((activity.headerOffset + scale) / (activity.headerOffset));
            activity.bgImage.setScaleX((activity.headerOffset + scale) / (activity.headerOffset));
        }
        if (activity.topBgImage != null) {
            height = activity.topBgImage.getHeight();
            // topBgImage shares headerOffset with bgImage. With heights 400 and 300 the base drops
            // to 300 here, and from the next pull on both images scale against 300.
            if (activity.headerOffset == 0) {
                activity.headerOffset = height;
            } else if (activity.headerOffset > height) {
                // 海报高度有变化时
                activity.headerOffset = height;
            }
            activity.topBgImage.setPivotY(0);
            activity.topBgImage.setPivotX(activity.headerOffset * 0.5f);
            activity.topBgImage.setScaleY((activity.headerOffset + scale) / (activity.headerOffset));
            activity.topBgImage.setScaleX((activity.headerOffset + scale) / (activity.headerOffset));
        }

    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        activity.refreshData();
    }
}
