/*
 * Runs on the activity's executor: it queries all cities, sorts them by pinyin initial and fills
 * the activity's lists. It then posts cityListData, which happens even when the query returns
 * nothing.
 */
package com.bratetix.commonapp.module.city.activity;

import com.bratetix.commonapp.module.city.db.CityDatabase;
import com.bratetix.commonapp.module.city.db.table.CityAllTable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

class CityLoadTask implements Runnable {

    final CityChooseActivity activity;

    CityLoadTask(CityChooseActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ArrayList<CityAllTable> cities = (ArrayList<CityAllTable>) CityDatabase.getInstance(activity.getApplication()).getDatabase().cityAllDao().queryAll();
        if (!(cities == null || cities.size() == 0)) {
            activity.sortCities(cities);
            activity.allCities.clear();
            activity.allCities.addAll(cities);
            // An empty placeholder at index 0, which buildLetterIndex labels with the location
            // label.
            activity.cityList.add(new CityAllTable());
            activity.cityList.addAll(activity.allCities);
        }
        EventBus.getDefault().post(activity.cityListData);
    }
}
