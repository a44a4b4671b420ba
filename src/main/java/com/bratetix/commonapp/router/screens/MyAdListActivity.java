/*
 * Fetches the user's ads from the server each time the screen resumes and shows them as tappable
 * text rows, or an empty notice when there are none. onResume posts the request, and its callback
 * parses the body with Gson into AdListResponse. The callback then moves to the UI thread, where
 * showAds rebuilds the rows. Each row carries its LQAdvItem as the view tag, which onClick reads
 * back to pass to the manage screen. The back arrow uses the same listener and is told apart by
 * its id.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.lequan_adv.LQAdvItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.HttpHelper;
import com.google.gson.Gson;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;
import lib.util.ListUtil;

/**
 * The user's ads (the MYADLISTACTIVITY key, the "adlist" personal function): the list from v6/ad/list,
 * a tap opening the ad's manage screen (MYADMANAGEACTIVITY with LQADV).
 */
public class MyAdListActivity extends BaseTitleActivity implements View.OnClickListener, BaseActivity2 {
    /**
     * Holds one inflated row per ad; it is cleared and refilled on every successful load.
     */
    private LinearLayout listLayout;
    private TextView emptyView;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_ad_list);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        listLayout = (LinearLayout) findViewById(R.id.ll_ad_list);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // The title is replaced only when the caller passed a TITLE extra; otherwise the layout's
        // own text stays.
        if (getIntent().getStringExtra("TITLE") != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("TITLE"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just on creation, so coming back from the manage screen loads
        // the list again. The request carries no parameters.
        HttpHelper.getInstance(getApplication()).post(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.adList, new HttpHelper.RequestParams(), new SimpleHttpCallback() {
            @Override
            public void onSuccess(CallMessage call, String body) {
                AdListResponse result = new Gson().fromJson(body, AdListResponse.class);
                // View work is posted to the UI thread because the HTTP callback is not tied to
                // it.
                runOnUiThread(() -> showAds(result));
            }
        });
    }

    private void showAds(AdListResponse result) {
        // Any api_code other than the string "200" shows the server's message and leaves the rows
        // already shown in place.
        if (!"200".equals(result.getApi_code())) {
            showApiError(result.getMsg());
            return;
        }
        // Clearing first keeps rows from piling up across repeated resumes.
        listLayout.removeAllViews();
        // The notice shows for both a null and an empty list; for example, data [] gives VISIBLE
        // and no rows.
        emptyView.setVisibility(ListUtil.isEmptyOrNull(result.data) ? View.VISIBLE : View.GONE);
        if (result.data != null) {
            for (LQAdvItem item : result.data) {
                TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_my_ad, listLayout, false);
                row.setText(String.format(getString(R.string.lqadv_detail_titleformat), item.topmsg));
                // The tag is how onClick finds the ad behind a row.
                row.setTag(item);
                row.setOnClickListener(this);
                listLayout.addView(row);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else {
            // Any click that is not the back arrow comes from a row, and that row's tag is handed
            // on as the LQADV extra.
            Intent intent = new Intent();
            intent.putExtra("LQADV", (LQAdvItem) v.getTag());
            ActivityRouter.getActivity("MYADMANAGEACTIVITY").start(this, intent);
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // Callers may pass null; a non-null intent keeps its extras and only gets this class set
        // as its target.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, MyAdListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Adds the ad list to the shared response fields that showAds checks (the code and the
     * message).
     */
    static class AdListResponse extends ResponseResult {
        ArrayList<LQAdvItem> data;
    }
}
