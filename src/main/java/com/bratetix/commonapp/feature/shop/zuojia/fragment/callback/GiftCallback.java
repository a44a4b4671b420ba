package com.bratetix.commonapp.feature.shop.zuojia.fragment.callback;

/**
 * What a shop page asks of the screen's gift player: play a gift's animation, stop it, or get
 * ready for a new one. Each does nothing unless a screen overrides it.
 */
public class GiftCallback {
    public void showGift(String giftId) {
    }

    public void stopGift() {
    }

    public void startGift() {
    }
}
