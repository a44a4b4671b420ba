/*
 * Fetches one page of search words over HTTP and announces the result on the default EventBus.
 * requestWords posts page and num with a SearchWordsCallback, which feeds the reply through
 * parseResponse and publishResult; the words become SearchWordsItem objects inside one reused
 * SearchWordsData that is posted as the event. The static helpers do the page arithmetic
 * SearchWordsView uses to decide whether another page may follow.
 */
package com.bratetix.commonapp.module.search.adapter;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.util.ListUtil;

public class SearchWordsLoader {


    private int currentPage;
    private Application app;
    private SearchWordsData data;

    public SearchWordsLoader(Application app) {
        this.app = app;
    }


    public static int computePageCount(ArrayList<SearchWordsItem> list, int numForEachPage, int offset) {
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }
        // Counts whole pages only, by integer division: 25 words with offset 0 at 10 per page
        // gives 2.
        return (list.size() + offset) / numForEachPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void requestWords(int page, int pagenum) {
        // Created before the first request so publishResult has an object to post; later responses
        // reuse it.
        if (data == null) {
            data = new SearchWordsData();
        }

        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(pagenum));
        postRequest(ApiUrls.apiBaseUrl + "v6/search/words?", params);
    }


    private void postRequest(String url, HttpHelper.RequestParams params) {
        HttpHelper.getInstance(app).doPost(url, params, new SearchWordsCallback(this));
    }

    ArrayList<SearchWordsItem> parseResponse(CallMessage message, String result) {
        ArrayList<SearchWordsItem> datas = null;
        try {
            SearchWordsResponse response = new Gson().fromJson(result, SearchWordsResponse.class);
            // A non-200 code leaves datas null; any exception, such as a malformed body, goes to
            // handleParseError and also yields null.
            if (response.getApi_code().equals("200")) {
                datas = toItems(response.data);
            }
        } catch (Exception e) {
            HttpHelper.getInstance(app).handleParseError(message, result);
        }
        return datas;
    }

    private ArrayList<SearchWordsItem> toItems(String[] datas) {
        // An empty or missing array gives null, so subscribers see the same null list as after a
        // failure.
        if (ListUtil.isEmptyOrNull(datas)) {
            return null;
        }
        ArrayList<SearchWordsItem> list = new ArrayList<>();
        for (int i = 0; i < datas.length; i++) {
            SearchWordsItem item = new SearchWordsItem();
            item.name = datas[i];
            list.add(item);
        }
        return list;
    }

    void publishResult(ArrayList<SearchWordsItem> list) {
        // Nothing is posted if requestWords never ran.
        if(data!=null) {
            data.list = list;
            EventBus.getDefault().post(data);
        }
    }

    public static boolean isFullPage(ArrayList<SearchWordsItem> list, int numForEachPage, int offset) {

        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }
        // True when the count plus offset is an exact multiple of the page size: 30 words at 10
        // per page is full, 25 is not.
        return (list.size() + offset) % numForEachPage == 0;
    }

    public static int getPageCount(ArrayList<SearchWordsItem> list, int numForEachPage) {
        return computePageCount(list, numForEachPage, 0);
    }
}
