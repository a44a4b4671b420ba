/*
 * Posted by HotRecScrollView; each run smoothly scrolls the owner's list toward the last index of
 * its item list.
 */
package com.bratetix.commonapp.module.hot.recommendview;

class AutoScrollTask implements Runnable {
    final HotRecScrollView owner;
    AutoScrollTask(HotRecScrollView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.userList.smoothScrollToPosition(owner.liveItems.size() - 1, 4500f);
    }

}
