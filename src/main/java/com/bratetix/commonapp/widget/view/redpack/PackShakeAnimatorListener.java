/*
 * Animation end handler that finishes an opening: it drops the shaken card, re-lays out the rest
 * and reports the packet id to the layout's listener.
 */
package com.bratetix.commonapp.widget.view.redpack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bratetix.live.entity.HBFInfo;

/**
 * After the shake the card is removed and the listener opens the packet.
 */
class PackShakeAnimatorListener extends AnimatorListenerAdapter {
    final RedPackFramLayout layout;
    final HBFInfo hbfInfo;
    final View packView;

    PackShakeAnimatorListener(RedPackFramLayout layout, HBFInfo hbfInfo, View packView) {
        this.layout = layout;
        this.hbfInfo = hbfInfo;
        this.packView = packView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.removeView(packView);
        layout.layoutChildren();
        // With no listener set, the card is still removed, but nothing is reported.
        if (layout.listener != null) {
            layout.listener.onOpenPack(hbfInfo.getId());
        }
    }
}
