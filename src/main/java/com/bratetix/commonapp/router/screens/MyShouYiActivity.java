/*
 * Shows one card per earnings page defined by ShouYiFlavor, and each card is filled with a total
 * and its records once its request returns. On every resume, one request goes out per page. Each
 * callback parses its answer with Gson, moves to the UI thread, stores the data in results under
 * the page's tag and asks the adapter to rebind just that card. The adapter reads results on every
 * bind, so a card stays blank until its answer arrives. The results map is the only state shared
 * between the requests and the list.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.flavors.ShouYiFlavor;
import com.bratetix.commonapp.module.personalfunc.shouyi.shouyiconfig.ShouYiFragmentItem;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.util.HttpHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;
import lib.util.ListUtil;

/**
 * My income (the MYSHOUYIACTIVITY key, the "income" personal function): the earnings pages of
 * ShouYiFlavor.buildShouYiItems, each with the total and the records the server gives
 * (tuiguang_shouyi).
 */
public class MyShouYiActivity extends BaseTitleActivity implements View.OnClickListener, BaseActivity2 {
    /**
     * Built once per activity instance; its order fixes each card's position, which
     * notifyItemChanged relies on.
     */
    private final ArrayList<ShouYiFragmentItem> pages = ShouYiFlavor.buildShouYiItems();
    /**
     * Maps a page's tag to its latest data; a later answer for the same tag overwrites the earlier
     * one, and pages with equal tags would share one entry.
     */
    private final Map<Integer, ShouYiData> results = new HashMap<>();
    private RecyclerView pageList;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_shouyi);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        pageList = (RecyclerView) findViewById(R.id.rv_pages);
        findViewById(R.id.iv_back).setOnClickListener(this);
        if (getIntent().getStringExtra("TITLE") != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("TITLE"));
        }
        // Without a layout manager the RecyclerView lays out no cards.
        pageList.setLayoutManager(new LinearLayoutManager(this));
        pageList.setAdapter(new PageAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each callback captures its own page, because the answers may come back in any order.
        for (final ShouYiFragmentItem page : pages) {
            // Posts with an empty parameter set.
            HttpHelper.getInstance(getApplication()).post(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.tuiguangShouyi, new HttpHelper.RequestParams(), new SimpleHttpCallback() {
                @Override
                public void onSuccess(CallMessage call, String body) {
                    ShouYiResponse result = new Gson().fromJson(body, ShouYiResponse.class);
                    runOnUiThread(() -> showPage(page, result));
                }
            });
        }
    }

    private void showPage(ShouYiFragmentItem page, ShouYiResponse result) {
        // A code other than "200" shows the message and leaves this page's stored data untouched.
        if (!"200".equals(result.getApi_code())) {
            showApiError(result.getMsg());
            return;
        }
        results.put(page.tag, result.data);
        // Only this page's card is rebound; indexOf gives its position, so the second page in
        // pages gives 1.
        pageList.getAdapter().notifyItemChanged(pages.indexOf(page));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, MyShouYiActivity.class);
        activity.startActivity(intent);
    }

    private class PageAdapter extends RecyclerView.Adapter<PageHolder> {
        @Override
        public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PageHolder(getLayoutInflater().inflate(R.layout.item_shouyi_page, parent, false));
        }

        @Override
        public void onBindViewHolder(PageHolder holder, int position) {
            // Data is looked up by the page's tag, not by position.
            ShouYiData data = results.get(pages.get(position).tag);
            // Views are recycled, so rows from an earlier bind are removed first, even when there
            // is no data yet.
            holder.recordLayout.removeAllViews();
            // With no answer yet, the bind stops here, before the total and the empty notice are
            // set.
            if (data == null) {
                return;
            }
            holder.totalText.setText(getString(R.string.shouyi_total_format, data.total));
            // The notice shows for both a null and an empty record list.
            holder.emptyText.setVisibility(ListUtil.isEmptyOrNull(data.list) ? View.VISIBLE : View.GONE);
            if (data.list != null) {
                for (ShouYiRecord record : data.list) {
                    TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_shouyi_record, holder.recordLayout, false);
                    // Each row fills one string resource with the record's four fields in the
                    // order nickname, remark, coins, time.
                    row.setText(getString(R.string.shouyi_record_format, record.nickname, record.remark, record.coins, record.created_at));
                    holder.recordLayout.addView(row);
                }
            }
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }

    /**
     * Keeps a card's three views so that binds need no lookups.
     */
    static class PageHolder extends RecyclerView.ViewHolder {
        final TextView totalText;
        final TextView emptyText;
        final LinearLayout recordLayout;

        PageHolder(View itemView) {
            super(itemView);
            totalText = (TextView) itemView.findViewById(R.id.tv_total);
            emptyText = (TextView) itemView.findViewById(R.id.tv_empty);
            recordLayout = (LinearLayout) itemView.findViewById(R.id.ll_records);
        }
    }

    static class ShouYiResponse extends ResponseResult {
        ShouYiData data;
    }

    /**
     * Gson fills these fields by name from the JSON; total and coins stay strings exactly as sent.
     */
    static class ShouYiData {
        String total;
        ArrayList<ShouYiRecord> list;
    }

    static class ShouYiRecord {
        String nickname;
        String remark;
        String coins;
        String created_at;
    }
}
