/*
 * Shows the user's promotion points, today's points, the rule text and the invited users, and
 * opens a share screen with the latest info. loadData shows a loading state and starts two
 * independent requests. TuiGuangInfoCallback posts a TuiGuangInfo over EventBus, which
 * onTuiGuangInfo displays and keeps, and each UserListResponse event refills the user list in
 * place. The activity stays registered on EventBus from before the base onCreate until onDestroy.
 */
package com.bratetix.commonapp.module.personalfunc.tuiguang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.UserListResponse;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.widget.activity.share.TuiGuangInfo;

import java.util.ArrayList;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * My promotion: the user's points, today's points and the rule, the users he invited, and the share
 * page of his promotion info.
 */
public class MyTuiGuangActivity extends BaseTitleActivity {
    private ImageView backButton;
    /**
     * Taken from the 'TITLE' extra; when it is null or empty, the title from the layout is kept.
     */
    private String title;
    private TextView titleView;
    private TextView pointView;
    private TextView todayPointView;
    private TextView ruleView;
    private TextView shareButton;
    private RecyclerView userListView;
    private TuiGuangUserAdapter userAdapter;

    /** The last info the server gave; the share page shows it. */
    private TuiGuangInfo tuiGuangInfo;

    private void requestTuiGuangData() {
        // The two requests run independently, so the info and the users can arrive in either
        // order. Only the info callback holds this activity and dismisses the loading state.
        HttpHelper.getInstance(getApplication()).sendRequest(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.xingtanTuiguang, null, new TuiGuangInfoCallback(this));
        HttpHelper.getInstance(getApplication()).sendRequest(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.tuiguangUsers, null, new TuiGuangUsersCallback());
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        title = intent.getStringExtra("TITLE");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        pointView = (TextView) findViewById(R.id.tv_point);
        todayPointView = (TextView) findViewById(R.id.tv_today_point);
        ruleView = (TextView) findViewById(R.id.tv_rule);
        shareButton = (TextView) findViewById(R.id.tv_share);
        userListView = (RecyclerView) findViewById(R.id.rv_users);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (!StringUtil.isEmptyOrNull(title)) {
            titleView.setText(title);
        }
        // Starts empty; onTuiGuangUsers refills this adapter's list in place.
        userAdapter = new TuiGuangUserAdapter(this, new ArrayList<User>());
        userListView.setLayoutManager(new LinearLayoutManager(this));
        userListView.setAdapter(userAdapter);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_tuiguang);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        showLoading();
        requestTuiGuangData();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the back button finishes the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                // Nothing to share until the server's info has arrived.
                if (tuiGuangInfo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("tuiguanginfo", tuiGuangInfo);
                    ActivityRouter.getActivity("TUIGUANGSHAREACTIVITY").start(this, intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before the base onCreate, so the subscribers are in place before the base
        // setup runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. Storing the info here is what allows the share button to open the
     * share screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTuiGuangInfo(TuiGuangInfo info) {
        tuiGuangInfo = info;
        // Each value is placed into a resource format string, so the wording around the numbers
        // comes from resources.
        pointView.setText(getString(R.string.promotion_point_format, info.xingtan_point));
        todayPointView.setText(getString(R.string.promotion_today_point_format, info.today_point));
        ruleView.setText(info.rule);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTuiGuangUsers(UserListResponse response) {
        // Replaces the rows in place by clearing the adapter's list and adding all of
        // response.data, then notifies.
        userAdapter.getDatas().clear();
        userAdapter.getDatas().addAll(response.data);
        userAdapter.notifyDataSetChanged();
    }
}
