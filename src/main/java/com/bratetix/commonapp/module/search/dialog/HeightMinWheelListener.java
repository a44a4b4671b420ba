/*
 * Records the position picked on the height dialog's minimum wheel into that dialog's minIndex,
 * which confirm reads when OK is pressed.
 */
package com.bratetix.commonapp.module.search.dialog;

import lib.wheelview.one.widget.WheelView;

class HeightMinWheelListener implements WheelView.OnWheelItemSelectedListener<String> {
    final HeightPickerDialog dialog;

    HeightMinWheelListener(HeightPickerDialog heightPickerDialog) {
        this.dialog = heightPickerDialog;
    }

    @Override
    public void onItemSelected(int position, String item) {
        dialog.minIndex = position;
    }
}
