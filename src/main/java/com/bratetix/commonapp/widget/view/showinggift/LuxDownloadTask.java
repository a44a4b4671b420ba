package com.bratetix.commonapp.widget.view.showinggift;

import com.bratetix.live.entity.SGGInfo;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs after a banner became free: offers the head of every waiting queue again, so queued combos
 * take the freed slot, then drops the queues that are empty.
 */
class LuxDownloadTask implements Runnable {
    final ShowingGiftRL layout;

    LuxDownloadTask(ShowingGiftRL layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        try {
            if (layout.giftQueues == null) {
                return;
            }
            for (ConcurrentLinkedQueue<SGGInfo> q : new ArrayList<>(layout.giftQueues)) {
                SGGInfo head = q.peek();
                if (head != null) {
                    layout.display(head, q, true);
                }
                if (q.isEmpty()) {
                    layout.giftQueues.remove(q);
                }
            }
        } finally {
            layout.lazyLoading = false;
        }
    }
}
