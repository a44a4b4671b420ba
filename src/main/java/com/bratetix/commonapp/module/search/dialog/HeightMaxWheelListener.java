/*
 * Records the position picked on the height dialog's maximum wheel into that dialog's maxIndex,
 * which confirm reads when OK is pressed.
 */
package com.bratetix.commonapp.module.search.dialog;

import lib.wheelview.one.widget.WheelView;

class HeightMaxWheelListener implements WheelView.OnWheelItemSelectedListener<String> {
    final HeightPickerDialog dialog;

    HeightMaxWheelListener(HeightPickerDialog heightPickerDialog) {
        this.dialog = heightPickerDialog;
    }

    @Override
    public void onItemSelected(int position, String item) {
        dialog.maxIndex = position;
    }
}
