/*
 * Starts two independent GET requests with empty parameters, one for cities and one for provinces.
 * Their replies may arrive in either order, and each callback writes only its own tables.
 */
package com.bratetix.commonapp.module.city.list;

import android.app.Application;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.HttpHelper;

/**
 * Fetches cities and provinces from the server; the callbacks replace the local copies.
 */
public class CityListManager {
    final Application application;

    public CityListManager(Application application) {
        this.application = application;
    }

    public void queryCityList() {
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.regionCities, new HttpHelper.RequestParams(), new CityListCallback(this));
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.regionProvince, new HttpHelper.RequestParams(), new ProvinceListCallback(this));
    }
}
