/*
 * Copies the minimum wheel's selected position into AgeRangeDialog.minIndex, storing the list
 * index, which is offset by one from the maximum list.
 */
package com.bratetix.commonapp.module.search.dialog;

import lib.wheelview.one.widget.WheelView;

class MinWheelListener implements WheelView.OnWheelItemSelectedListener<String> {
    final AgeRangeDialog dialog;

    MinWheelListener(AgeRangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int position, String item) {
        dialog.minIndex = position;
    }
}
