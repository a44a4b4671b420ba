/*
 * Copies the picked province's provinceid and city's cityid, not the row ids, into the activity's
 * shared saveParams, then calls saveUserInfo so both values go in one save.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.module.city.db.table.CityTable;
import com.bratetix.commonapp.module.city.db.table.ProvinceTable;
import com.bratetix.commonapp.module.editinfo.dialog.CityPickDialog;

/**
 * 城市选择监听器
 */
class CityPickListener implements CityPickDialog.OnCityPickedListener {
    final EditInfoActivity activity;

    CityPickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityPicked(ProvinceTable provinceTable, CityTable cityTable) {
        activity.saveParams.province = provinceTable.provinceid;
        activity.saveParams.city = cityTable.cityid;
        activity.saveUserInfo();
    }
}
