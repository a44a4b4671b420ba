package com.bratetix.commonapp.widget.view.showinggift;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps a banner on screen until 3 s pass with no new gift for it, then asks it to slide out.
 */
class BitmapLoadTask implements Runnable {
    final ShowingGiftView view;

    BitmapLoadTask(ShowingGiftView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            while (!view.isTimedOut()) {
                Thread.sleep(view.delay);
            }
        } catch (InterruptedException e) {
            return;
        } finally {
            view.loadingBitmap = false;
        }
        view.hideGiftData.viewId = view.getId();
        EventBus.getDefault().post(view.hideGiftData);
    }
}
