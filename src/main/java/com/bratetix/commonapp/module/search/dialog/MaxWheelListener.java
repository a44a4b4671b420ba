/*
 * Copies the maximum wheel's selected position into AgeRangeDialog.maxIndex, where submit compares
 * it with minIndex before reporting a range.
 */
package com.bratetix.commonapp.module.search.dialog;

import lib.wheelview.one.widget.WheelView;

class MaxWheelListener implements WheelView.OnWheelItemSelectedListener<String> {
    final AgeRangeDialog dialog;

    MaxWheelListener(AgeRangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int position, String item) {
        dialog.maxIndex = position;
    }
}
