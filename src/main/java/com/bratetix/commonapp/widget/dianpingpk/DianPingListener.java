/*
 * Base callback with empty default hooks for seat selection, refresh with two lock flags, and seat
 * readiness.
 */
package com.bratetix.commonapp.widget.dianpingpk;

public class DianPingListener {
    public void onSelect(String userid, String uploadKey, int index) {
    }

    public void onRefresh(boolean lockedIn, boolean otherLocked) {
    }

    public void onReady() {
        // 麦位就绪
    }

}
