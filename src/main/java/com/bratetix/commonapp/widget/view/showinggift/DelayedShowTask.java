package com.bratetix.commonapp.widget.view.showinggift;

import com.bratetix.live.entity.SGGInfo;

/**
 * Re-offers a gift that arrived before the banners were inflated, inflating them first.
 */
class DelayedShowTask implements Runnable {
    final ShowingGiftRL layout;
    final SGGInfo sggInfo;

    DelayedShowTask(ShowingGiftRL layout, SGGInfo sggInfo) {
        this.layout = layout;
        this.sggInfo = sggInfo;
    }

    @Override
    public void run() {
        layout.ensureInitialized();
        layout.addGift(sggInfo);
    }
}
