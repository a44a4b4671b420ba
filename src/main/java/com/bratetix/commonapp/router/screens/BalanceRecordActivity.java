/*
 * Shows a tabbed list of gift records. initData sets up the list and asks RecordTopListHelper for
 * the tabs, which arrive later as a RecordTopData event in onTopList. onTopList builds one
 * clickable TextView per tab and then selects one. selectTab clears the list and, for the tab
 * types "hot" and "near" only, requests the sent or received gift list. RecordListener formats the
 * answer into rows and adds them on the main thread, but only while it is still the current
 * request, so a late answer for a tab the user has already left is dropped.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.personalfunc.balance.record.topview.RecordTopData;
import com.bratetix.commonapp.module.personalfunc.balance.record.topview.RecordTopListHelper;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.record.ReceiveRecordItem;
import com.bratetix.commonapp.pojo.record.RecordTopItem;
import com.bratetix.commonapp.pojo.record.SendRecordItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.util.HttpHelper;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

/**
 * The balance records (BALANCERECORDACTIVITY): the tabs RecordTopListHelper gives (recharge, sent, received; the
 * one RECORDRECEIVEINDEX names, else the default one, open first) and the gifts sent (userGiftSendList) or
 * received (userGiftReceiveList). The recharge tab has no list the server names.
 */
public class BalanceRecordActivity extends BaseTitleActivity implements BaseActivity2 {
    private LinearLayout tabsLayout;
    /**
     * Text of each shown row, read directly by the adapter; every change is followed by
     * notifyDataSetChanged on the main thread.
     */
    private final ArrayList<String> rows = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Set only by onTopList; selectTab indexes into it, so no tab can be selected before the first
     * RecordTopData event.
     */
    private ArrayList<RecordTopItem> tabs;
    /**
     * The only request whose answer may still fill the list; selectTab replaces or clears it on
     * every switch, and RecordListener compares itself against it before adding rows.
     */
    private RecordListener currentListener;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_balance_record);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tabsLayout = findViewById(R.id.ll_tabs);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Every row inflates item_balance_record and puts the string at the same position of rows
        // into tv_record.
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_balance_record, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.tv_record)).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        list.setAdapter(adapter);
        // The tabs come back as a RecordTopData event, handled by onTopList, rather than through a
        // callback.
        new RecordTopListHelper(getApplication(), this).loadTopList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate puts the subscription in place before anything the
        // base class runs during creation.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopList(RecordTopData data) {
        tabs = data.items;
        tabsLayout.removeAllViews();
        // Defaults to the first tab; the loop keeps the last tab flagged selected, so with flags
        // false, true, true it ends at 2.
        int open = 0;
        for (int i = 0; i < tabs.size(); i++) {
            // A final copy of i, so each tab's click handler keeps its own position.
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(tabs.get(i).name);
            tab.setOnClickListener(v -> selectTab(index));
            tabsLayout.addView(tab);
            open = tabs.get(i).selected ? i : open;
        }
        // A RECORDRECEIVEINDEX extra in the launching intent wins over the flagged tab.
        selectTab(getIntent().getIntExtra("RECORDRECEIVEINDEX", open));
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            tabsLayout.getChildAt(i).setSelected(i == index);
        }
        rows.clear();
        adapter.notifyDataSetChanged();
        // Clearing the listener first means a tab of any other type shows an empty list and drops
        // any answer still pending.
        currentListener = null;
        String type = tabs.get(index).type;
        if ("hot".equals(type) || "near".equals(type)) {
            // "hot" fetches the sent list and "near" the received list; this flag also decides how
            // RecordListener parses the answer.
            boolean sent = "hot".equals(type);
            // The listener is stored in currentListener while the arguments are evaluated, so it
            // is current before the request is issued.
            HttpHelper.getInstance(getApplication()).get(ApiUrls.apiBaseUrl + "v6/" + (sent ? ApiUrls.userGiftSendList : ApiUrls.userGiftReceiveList),
                    null, currentListener = new RecordListener(sent));
        }
    }

    /** Turns a page of gift records into rows: the other user, the coins, when. */
    private class RecordListener extends HttpListener {
        /**
         * Picks the JSON shape and which user is shown: the receiver for sent gifts, the consumer
         * for received ones.
         */
        private final boolean sent;

        RecordListener(boolean sent) {
            this.sent = sent;
        }

        @Override
        public void onSuccess(CallMessage message, String result) {
            // Rows are collected locally, so rows itself is only touched inside runOnUiThread.
            ArrayList<String> page = new ArrayList<>();
            try {
                if (sent) {
                    SendList response = new Gson().fromJson(result, SendList.class);
                    for (SendRecordItem item : response.data) {
                        // Each row is record_row_format filled with the receiver's nickname,
                        // receiver_got_ticket and created_at.
                        page.add(getString(R.string.record_row_format, item.receiver.nickname, item.receiver_got_ticket, item.created_at));
                    }
                } else {
                    ReceiveList response = new Gson().fromJson(result, ReceiveList.class);
                    for (ReceiveRecordItem item : response.data) {
                        // Same format as the sent list, but with the consumer's nickname.
                        page.add(getString(R.string.record_row_format, item.consumer.nickname, item.receiver_got_ticket, item.created_at));
                    }
                }
            } catch (Exception e) {
                // Any exception, including one from a missing data list, hands the raw result to
                // handleParseError; rows added to page before the failure are still shown.
                HttpHelper.getInstance(getApplication()).handleParseError(message, result);
            }
            runOnUiThread(() -> {
                // A reference comparison: if another tab was selected meanwhile, this page is
                // discarded.
                if (currentListener != RecordListener.this) {
                    return;
                }
                rows.addAll(page);
                adapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Gson targets whose data field receives the JSON "data" array.
     */
    static class SendList extends ResponseResult {
        ArrayList<SendRecordItem> data;
    }

    static class ReceiveList extends ResponseResult {
        ArrayList<ReceiveRecordItem> data;
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, BalanceRecordActivity.class);
        activity.startActivity(intent);
    }
}
