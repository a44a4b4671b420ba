/*
 * Click handler that takes one card view out of the red-packet layout and then has the layout
 * place its children again.
 */
package com.bratetix.commonapp.widget.view.redpack;

import android.view.View;

/**
 * Closes one red-packet card and spreads out the rest.
 */
class PackCloseListener implements View.OnClickListener {
    final RedPackFramLayout layout;
    final View packView;

    PackCloseListener(RedPackFramLayout layout, View packView) {
        this.layout = layout;
        this.packView = packView;
    }

    @Override
    public void onClick(View v) {
        // The card is removed first, so it is already gone when the layout places its children.
        layout.removeView(packView);
        layout.layoutChildren();
    }
}
