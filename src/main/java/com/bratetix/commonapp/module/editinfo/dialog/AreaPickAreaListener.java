/*
 * Copies each item chosen on the area wheel into AreaPickDialog.selectedArea, so the dialog's
 * confirm handler reports the last area selected; the position argument is not used.
 */
package com.bratetix.commonapp.module.editinfo.dialog;

import com.bratetix.commonapp.module.city.db.table.AreaTable;

import lib.wheelview.one.widget.WheelView;

class AreaPickAreaListener implements WheelView.OnWheelItemSelectedListener<AreaTable> {

    final AreaPickDialog dialog;

    AreaPickAreaListener(AreaPickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int position, AreaTable selectedArea) {
        dialog.selectedArea = selectedArea;
    }
}
