/*
 * Forwards gift callbacks from zuojia pages to the activity's shared giftView, doing nothing when
 * the layout has no such view.
 */
package com.bratetix.commonapp.module.shop.activity;

import com.bratetix.commonapp.feature.shop.zuojia.fragment.callback.GiftCallback;

class GiftViewController extends GiftCallback {
    final ShopSingleActivity activity;

    GiftViewController(ShopSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showGift(String giftId) {
        if (activity.giftView != null) {
            // A gift requested while another is still playing is dropped, not queued.
            if (activity.giftView.isPlaying()) {
                return;
            }
            activity.giftView.play(giftId);
        }
    }

    @Override
    public void stopGift() {
        if (activity.giftView != null) {
            activity.giftView.stop();
        }
    }

    @Override
    public void startGift() {
        if (activity.giftView != null) {
            activity.giftView.pause();
            activity.giftView.reset();
        }
    }
}
