/*
 * Immutable event that bundles a gift record, the banner view to show it on, and whether the gift
 * is new; every field is fixed at construction.
 */
package com.bratetix.commonapp.widget.view.showinggift;

import com.bratetix.live.entity.SGGInfo;

/**
 * 在主线程把礼物显示到 showingGiftView：isnew 为 true 时滑入，否则只更新连送
 */
class ShowGiftData {
    final SGGInfo sggInfo;
    final ShowingGiftView showingGiftView;
    final boolean isnew;

    ShowGiftData(SGGInfo sggInfo, ShowingGiftView showingGiftView, boolean isnew) {
        this.sggInfo = sggInfo;
        this.showingGiftView = showingGiftView;
        this.isnew = isnew;
    }
}
