/*
 * Requests one page of one-to-one call logs and keeps the OtoRecordListData object that
 * OtoLogCallback fills and posts. The same object is reused for every request, and two static
 * helpers derive paging from the list size.
 */
package com.bratetix.commonapp.module.record.oto;

import android.app.Application;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.oto.OtoLogListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;

public class OtoRecordListLoader {

    Application application;

    public OtoRecordListLoader(Application application) {
        this.application = application;
    }

    OtoRecordListData listData;

    public static int getPageCount(ArrayList<OtoLogListResponse.OtoLogItem> logList, int pageSize) {
        // An empty or null list maps to page 0, so the first page is requested.
        if (ListUtil.isEmptyOrNull(logList)) {
            return 0;
        }
        int len = logList.size();

        return len / pageSize;
    }

    public static boolean isPageFull(ArrayList<OtoLogListResponse.OtoLogItem> logList, int pageSize) {
        if (ListUtil.isEmptyOrNull(logList)) {
            return false;
        }
        int len = logList.size();

        // True when the size is a whole multiple of pageSize: with a page size of 100, 200 items
        // gives true and 250 gives false; an empty list gives false.
        return len % pageSize == 0;
    }


    private int requestId;

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void requestPage(int page, int pageSize) {
        if (listData == null) {
            listData = new OtoRecordListData();
        }
        // Tags the shared result with the id set through setRequestId, or zero if it was never
        // set.
        listData.hashCode = requestId;

        RequestParam params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(pageSize));

        String urlString = ApiUrls.apiBaseUrl + "v6/onetoone/loglist?";
        HttpHelper.getInstance(application).request(urlString, params, new OtoLogCallback(this));
    }


}
