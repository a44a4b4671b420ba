/*
 * Writes each province picked on the province wheel into AreaPickDialog.selectedProvince,
 * replacing the first-entry default that initData seeds; the position argument is not used.
 */
package com.bratetix.commonapp.module.editinfo.dialog;

import com.bratetix.commonapp.module.city.db.table.ProvinceTable;

import lib.wheelview.one.widget.WheelView;

class AreaPickProvinceListener implements WheelView.OnWheelItemSelectedListener<ProvinceTable> {

    final AreaPickDialog dialog;

    AreaPickProvinceListener(AreaPickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int position, ProvinceTable selectedProvince) {
        dialog.selectedProvince = selectedProvince;
    }
}
