/*
 * Stores each province reported by the province wheel in CityPickDialog.selectedProvince, the
 * value handed to OnCityPickedListener on confirm; the position argument is not used.
 */
package com.bratetix.commonapp.module.editinfo.dialog;

import com.bratetix.commonapp.module.city.db.table.ProvinceTable;

import lib.wheelview.one.widget.WheelView;

class ProvinceSelectListener implements WheelView.OnWheelItemSelectedListener<ProvinceTable> {

    final CityPickDialog dialog;

    ProvinceSelectListener(CityPickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int position, ProvinceTable selectedProvince) {
        dialog.selectedProvince = selectedProvince;
    }
}
