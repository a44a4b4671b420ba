package com.bratetix.commonapp.helper.login.clause;

import android.app.Activity;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.config.UrlBuilder;

import lib.okhttp.simple.HttpListener;

/**
 * Loads the clause (user agreement) page of the login and registration screens in the background;
 * the reply is not kept. Run it off the main thread.
 */
public class ClauseTask {
    private final Activity activity;

    public ClauseTask(Activity activity) {
        this.activity = activity;
    }

    public void load() {
        String url = UrlBuilder.build(ApiUrls.apiBaseUrl, activity.getResources().getString(R.string.flav_tiaokuan_1));
        HttpHelper.getInstance(activity.getApplication()).get(url, null, new HttpListener());
    }
}
