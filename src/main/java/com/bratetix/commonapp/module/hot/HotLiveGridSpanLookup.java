/*
 * Tells a grid layout how many columns each live item spans, reading the list, the column count
 * and the list type from the shared HotListController.
 */
package com.bratetix.commonapp.module.hot;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import lib.util.ListUtil;

class HotLiveGridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final HotListController helper;

    HotLiveGridSpanLookup(HotListController helper) {
        this.helper = helper;
    }

    @Override
    public int getSpanSize(int position) {
        if (ListUtil.isEmptyOrNull(helper.liveItems)) {
            return 1;
        }
        LiveItem item = helper.liveItems.get(position);
        if (item == null) {
            return helper.spanCount;
        }
        // head items take the full row for list type 10
        if (helper.type == 10 && item.native_isHead) {
            return helper.spanCount;
        }
        return 1;
    }
}
