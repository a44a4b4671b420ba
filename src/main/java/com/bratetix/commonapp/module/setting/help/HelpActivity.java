/*
 * Lists help questions and links to the feedback screen. During setup the list and adapter are
 * built, then QuestionListManager requests the questions. The result does not come back through a
 * callback on this activity: it arrives as a QuestionListData event on the EventBus, which
 * onQuerstionList receives on the main thread and copies into the shown list. The activity stays
 * subscribed from before super.onCreate until onDestroy. It also serves as a router target through
 * navigate.
 */
package com.bratetix.commonapp.module.setting.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.setting.help.adapter.QuestionAdapter;
import com.bratetix.commonapp.pojo.setting.help.QuestionItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 帮助中心
 */
public class HelpActivity extends BaseTitleActivity implements BaseActivity2 {

    private ImageView backButton;
    private String title;
    private TextView titleView;
    private TextView feedbackButton;
    private MyRecyclerView recyclerView;
    private ArrayList<QuestionItem> questionItems;
    private QuestionAdapter questionAdapter;
    private QuestionListManager questionManager;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        title = intent.getStringExtra("TITLE");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        feedbackButton = (TextView) findViewById(R.id.tv_feedback);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_questions);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (!StringUtil.isEmptyOrNull(title)) {
            titleView.setText(title);
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        // The feedback entry is optional in the layout; without it no listener is set and the
        // tv_feedback case in onClick never fires.
        if (feedbackButton != null) {
            feedbackButton.setOnClickListener(this);
        }
    }

    @Override
    protected void initOther(Bundle savedInstanceState) {
        setupList();
        loadQuestions();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_feedback:
                // Opens the screen registered under this key, with no extra intent data.
                ActivityRouter.getActivity("FEEDBACKACTIVITY").start(this, null);
                break;
        }
    }

    private void setupList() {
        questionItems = new ArrayList<>();
        questionAdapter = new QuestionAdapter(this, questionItems);
        questionAdapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(questionAdapter);
    }

    private void loadQuestions() {
        // The manager is created once and reused, so repeated loads share its QuestionListData
        // holder.
        if (questionManager == null) {
            questionManager = new QuestionListManager(getApplication());
        }
        questionManager.requestList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate means the activity is already subscribed when any
        // setup run by the base class leads to a posted event.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuerstionList(QuestionListData listData) {
        // The instance passed to QuestionAdapter is cleared and refilled, not replaced. A null or
        // empty list, as posted after a failure, leaves the screen empty.
        questionItems.clear();
        if (!ListUtil.isEmptyOrNull(listData.list)) {
            questionItems.addAll(listData.list);
        }
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // Callers may pass null, so a fresh intent is made to set the class on; extras from a
        // caller's intent, such as "TITLE", are kept.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, HelpActivity.class);
        activity.startActivity(intent);
    }
}
