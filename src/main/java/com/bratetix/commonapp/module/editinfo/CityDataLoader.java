/*
 * Builds EditInfoActivity's province and city lists from the local city database. It reads every
 * province and city row, groups cities under the province whose id equals their province_id, and
 * writes the results into the activity's provinces and cityMap fields, replacing any previous
 * values.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.module.city.db.CityDatabase;
import com.bratetix.commonapp.module.city.db.table.CityDao;
import com.bratetix.commonapp.module.city.db.table.CityTable;
import com.bratetix.commonapp.module.city.db.table.ProvinceDao;
import com.bratetix.commonapp.module.city.db.table.ProvinceTable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 省市数据加载任务
 */
class CityDataLoader implements Runnable {
    final EditInfoActivity activity;

    CityDataLoader(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ProvinceDao provinceDao = CityDatabase.getInstance(activity.getApplication()).getDatabase().provinceDao();
        CityDao cityDao = CityDatabase.getInstance(activity.getApplication()).getDatabase().cityDao();
        ArrayList<ProvinceTable> provinceTables = (ArrayList<ProvinceTable>) provinceDao.getAll();
        ArrayList<CityTable> cityTables = (ArrayList<CityTable>) cityDao.getAll();
        // With no provinces it returns before touching the activity, so its earlier fields remain
        // as they were.
        if (provinceTables == null || provinceTables.size() == 0) {
            return;
        }

        activity.provinces = new ArrayList<ProvinceTable>();
        activity.cityMap = new HashMap<>();

        // 将城市与省份匹配
        for (ProvinceTable provinceTable : provinceTables) {
            boolean need = false;
            ArrayList<CityTable> currentProvinceCitys = new ArrayList<>();
            for (CityTable cityTable : cityTables) {
                try {
                    if (cityTable.province_id == provinceTable.id) {
                        currentProvinceCitys.add(cityTable);
                        need = true;
                    }
                } catch (Exception e) {
                    // 匹配异常时跳过
                }
            }
            activity.cityMap.put(provinceTable, currentProvinceCitys);
            // Matched cities are removed, so later provinces scan a shorter list and each city
            // sits under one province only.
            cityTables.removeAll(currentProvinceCitys);

            // cityMap gets every province, even one with an empty list, but provinces keeps only
            // those with at least one city.
            if (need) {
                activity.provinces.add(provinceTable);
            }
        }
    }
}
