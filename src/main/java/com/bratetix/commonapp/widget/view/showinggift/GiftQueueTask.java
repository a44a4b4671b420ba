package com.bratetix.commonapp.widget.view.showinggift;

import com.bratetix.live.entity.SGGInfo;

/**
 * Works through the gifts waiting in pendingGifts, oldest first: looks the gift up, works out
 * whether it plays a flash, then shows or queues it. Ends when the list is empty or the layout is
 * paused.
 */
class GiftQueueTask implements Runnable {
    final ShowingGiftRL layout;

    GiftQueueTask(ShowingGiftRL layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        while (!layout.paused && layout.pendingGifts != null && layout.pendingGifts.size() > 0) {
            SGGInfo sggInfo = layout.pendingGifts.get(0);
            layout.downloadLux(sggInfo);
            layout.prepareFlash(sggInfo);
            layout.pendingGifts.remove(0);
        }
    }
}
