/*
 * Click handler that starts the layout's shake for one card, passing along the packet record that
 * is opened later.
 */
package com.bratetix.commonapp.widget.view.redpack;

import android.view.View;

import com.bratetix.live.entity.HBFInfo;

/**
 * Shakes the card; the packet is opened when the shake ends.
 */
class PackOpenListener implements View.OnClickListener {
    final RedPackFramLayout layout;
    final View packView;
    final HBFInfo hbfInfo;

    PackOpenListener(RedPackFramLayout layout, View packView, HBFInfo hbfInfo) {
        this.layout = layout;
        this.packView = packView;
        this.hbfInfo = hbfInfo;
    }

    @Override
    public void onClick(View v) {
        // Clearing the listener first means repeated taps on this view cannot start a second
        // shake.
        v.setOnClickListener(null);
        RedPackFramLayout.startShake(layout, packView, hbfInfo);
    }
}
