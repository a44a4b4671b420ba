/*
 * Both public loaders build offset and num parameters and share request, which sends them
 * asynchronously through HttpHelper and posts one event per request, tagged with the loader's
 * type. A null list in that event means the call failed, the body could not be parsed or the
 * server did not answer 200. An empty list means the server answered but had no rows. Results
 * reach only an EventBus subscriber, never the caller.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.music.MusicItem;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

/**
 * Loads pages of cloud music, searched by keyword (type 1) or the user's own list (type 2), and
 * posts each page as CloudListData.
 */
public class MusicCloudSearcher {
    private final Application application;

    /**
     * Gson target for the response body: the ResponseResult fields plus a data array of items.
     */
    static class MusicListResponse extends ResponseResult {
        ArrayList<MusicItem> data;
    }

    public MusicCloudSearcher(Application application) {
        this.application = application;
    }

    /**
     * The next page starts after the rows already loaded; the loading footer (null) is not counted.
     */
    public static int getNextPage(ArrayList<MusicItem> list, int pageSize) {
        // Counts only non-null entries, so the loading footer is skipped; e.g. 20 rows plus a null
        // footer gives 20, the offset of the next request. A null or empty list gives 0.
        int count = 0;
        if (list != null) {
            for (MusicItem item : list) {
                if (item != null) {
                    count++;
                }
            }
        }
        return count;
    }

    public void searchMusic(int offset, int pageSize, String keyword) {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.put("keyword", keyword);
        params.put("offset", String.valueOf(offset));
        params.put("num", String.valueOf(pageSize));
        request(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.musicSearch, params, 1);
    }

    public void loadMyList(int offset, int pageSize) {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.put("offset", String.valueOf(offset));
        params.put("num", String.valueOf(pageSize));
        request(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.musicMyList, params, 2);
    }

    private void request(String url, HttpHelper.RequestParams params, final int type) {
        HttpHelper.getInstance(application).requestAsync(url, params, new SimpleCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                ArrayList<MusicItem> list = null;
                try {
                    MusicListResponse response = new Gson().fromJson(result, MusicListResponse.class);
                    // Any other api_code leaves list null, which listeners read as a failure.
                    if ("200".equals(response.getApi_code())) {
                        // A 200 answer without data becomes an empty list, telling listeners there
                        // are no more rows.
                        list = response.data == null ? new ArrayList<>() : response.data;
                    }
                } catch (Exception e) {
                    // A parse error, including a null response, is reported here and still posted
                    // below as a null list.
                    HttpHelper.getInstance(application).handleParseError(message, result);
                }
                post(type, list);
            }

            @Override
            public void onFailure(CallMessage message, Throwable throwable) {
                post(type, null);
            }
        });
    }

    private void post(int type, ArrayList<MusicItem> list) {
        CloudListData data = new CloudListData();
        data.type = type;
        data.list = list;
        EventBus.getDefault().post(data);
    }
}
