/*
 * Sends the fan card and fan list requests for a room through HttpHelper and owns the result
 * holders, fgResponse and fanList, that the callbacks fill and post. Each holder is made on first
 * use and then reused, so every post of one kind carries the same object.
 */
package com.bratetix.commonapp.module.shop.activity.fansgroup;

import android.app.Application;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.userlist.fgusers.FGUserListData;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.RequestParam;

public class FGRepository {

    Application application;
    FGResponseData fgResponse;
    FGUserListData fanList;

    public FGRepository(Application application) {
        this.application = application;
    }

    public void loadFanCard(String roomNumber) {
        RequestParam params = new HttpHelper.RequestParams();
        params.put("roomnumber", roomNumber);

        // Must exist before the request goes out, since FGInfoCallback writes into it without a
        // null check.
        if (fgResponse == null) {
            fgResponse = new FGResponseData();
        }
        HttpHelper.getInstance(application).request(ApiUrls.apiBaseUrl + "v6/fan/fancard?", params, new FGInfoCallback(this));
    }

    public void loadFanList(String roomNumber) {
        RequestParam params = new HttpHelper.RequestParams();
        params.put("roomnumber", roomNumber);

        if (fanList == null) {
            fanList = new FGUserListData();
        }
        fanList.roomnumber = roomNumber;
        HttpHelper.getInstance(application).request(ApiUrls.apiBaseUrl + "v6/fan/list?", params, new FGUserListCallback(this));
    }

}
