/*
 * Reschedules the owner's auto-scroll whenever its list comes to rest, whether after an
 * auto-scroll or after a user fling, which keeps the scroll cycle going.
 */
package com.bratetix.commonapp.module.hot.recommendview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class HotRecScrollListener extends RecyclerView.OnScrollListener {
    final HotRecScrollView owner;
    HotRecScrollListener(HotRecScrollView owner) {
        this.owner = owner;
    }
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            owner.scheduleAutoScroll();
        }
    }

}
