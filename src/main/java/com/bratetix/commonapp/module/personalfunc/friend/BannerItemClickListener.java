/*
 * Listens to the pager and, when a page is selected, selects the same index in the activity's
 * friendTopView. Scrolling and scroll-state changes are ignored, and tab and page positions are
 * taken to match one to one.
 */
package com.bratetix.commonapp.module.personalfunc.friend;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the tabs on the page shown.
 */
class BannerItemClickListener implements ViewPager.OnPageChangeListener {
    final FriendListBannerActivity activity;

    BannerItemClickListener(FriendListBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.friendTopView.selectItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
