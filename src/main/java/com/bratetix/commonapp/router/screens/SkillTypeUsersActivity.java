/*
 * Lists the users who offer one skill, a page at a time. readIntent takes the skill from the
 * SKILLINFO extra, which initViews needs for the title and loadPage needs for the id. initViews
 * wires a SkillUserListHelper to the users list, and initData asks SkillUserLoader for page 0.
 * Answers arrive on the main thread as SkillUserListData events through EventBus, and onUsers
 * passes them to the helper with the page that was requested. The screen stays subscribed from
 * before super.onCreate until onDestroy.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.skilluser.SkillUserListData;
import com.bratetix.commonapp.module.skilluser.SkillUserListHelper;
import com.bratetix.commonapp.module.skilluser.SkillUserLoader;
import com.bratetix.commonapp.pojo.user.skill.SkillEditItem;
import com.bratetix.commonapp.pojo.user.skill.SkillUserItem;
import com.bratetix.commonapp.router.base.BaseActivity2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The users offering one skill (the SKILLTYPEUSERSACTIVITY key, from a skill type cell; SKILLINFO is the
 * type): the server's skill users of that type (SkillUserLoader), a page at a time, as the skill
 * users screen shows them.
 */
public class SkillTypeUsersActivity extends BaseTitleActivity implements BaseActivity2 {
    /**
     * Rows per request. The same value goes to the loader, to getNextPage and to the helper, so
     * all three count pages alike.
     */
    private static final int PAGE_SIZE = 20;
    private SkillEditItem skill;
    /**
     * The single list that the helper shows. The same instance goes to getNextPage to work out
     * which page comes next.
     */
    private final ArrayList<SkillUserItem> users = new ArrayList<>();
    private SkillUserListHelper listHelper;
    /**
     * The page of the latest request. The loader's answer does not carry it, so onUsers reads it
     * from here.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void readIntent(Intent intent) {
        skill = (SkillEditItem) intent.getSerializableExtra("SKILLINFO");
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_skilltype_users);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(skill.skill_name);
        listHelper = new SkillUserListHelper(this);
        listHelper.setListMode(51);
        listHelper.setList(users);
        listHelper.setRecyclerView((RecyclerView) findViewById(R.id.rv_list));
        // Loading more asks for the page that SkillUserLoader.getNextPage derives from the users
        // already held.
        listHelper.setLoadMoreListener(new BaseListAdapter() {
            @Override
            public void onLoadMore() {
                loadPage(SkillUserLoader.getNextPage(users, PAGE_SIZE, 0));
            }
        });
        listHelper.initList();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadPage(0);
    }

    private void loadPage(int page) {
        // The page is recorded before the request goes out, because the answer comes back later on
        // the event bus.
        this.page = page;
        new SkillUserLoader(getApplication()).loadSkillTypeUsers(page, PAGE_SIZE, skill.id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsers(SkillUserListData data) {
        // Only events whose type is 3 are taken; any other SkillUserListData on the bus is
        // ignored.
        if (data.type == 3) {
            // Passes the received rows to the helper with the requested page and PAGE_SIZE.
            listHelper.onListResult(null, users, page, PAGE_SIZE, 0, data.list, 0);
        }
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
        intent.setClass(activity, SkillTypeUsersActivity.class);
        activity.startActivity(intent);
    }
}
