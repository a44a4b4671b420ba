/*
 * Tells the grid layout how many columns each position in EmoticonListController's items takes.
 */
package com.bratetix.commonapp.module.shop.fragment.emoticon;

import androidx.recyclerview.widget.GridLayoutManager;

import lib.util.ListUtil;

class EmoticonSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final EmoticonListController controller;

    EmoticonSpanSizeLookup(EmoticonListController controller) {
        this.controller = controller;
    }

    /**
     * An empty list gives 1, and a null entry fills a whole row: with the default spanCount of 3
     * it takes all 3 columns. Any other item takes 1 column whatever the layout mode, and the
     * position must be within the items list.
     */
    @Override
    public int getSpanSize(int position) {
        if (ListUtil.isEmptyOrNull(controller.items)) {
            return 1;
        }
        if (controller.items.get(position) == null) {
            return controller.spanCount;
        } else {
            if (controller.layoutMode == 11) {
                return 1;
            } else {
                return 1;
            }
        }

    }
}
