package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.skilluser.SkillUserListHelper;
import com.bratetix.commonapp.module.skilluser.SkillUserLoader;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.skill.SkillEditItem;
import com.bratetix.commonapp.pojo.user.skill.SkillUserItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.util.HttpHelper;
import com.google.gson.Gson;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * The users offering one skill (the SKILLTYPEUSERSACTIVITY key, from a skill type cell; SKILLINFO is the
 * type): the server's skill users of that type (v6/skill/showlist), a page at a time, as the skill
 * users screen shows them.
 */
public class SkillTypeUsersActivity extends BaseTitleActivity implements BaseActivity2 {
    private static final int PAGE_SIZE = 20;
    private SkillEditItem skill;
    private final ArrayList<SkillUserItem> users = new ArrayList<>();
    private SkillUserListHelper listHelper;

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

    private void loadPage(final int page) {
        RequestParam param = new HttpHelper.RequestParams();
        param.add("skill_type", skill.id);
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(PAGE_SIZE));
        HttpHelper.getInstance(getApplication()).doGet(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.skillShowList, param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                show(page, null);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                ArrayList<SkillUserItem> list = null;
                try {
                    UsersResponse response = new Gson().fromJson(result, UsersResponse.class);
                    if ("200".equals(response.getApi_code())) {
                        list = response.data;
                    }
                } catch (Exception e) {
                    HttpHelper.getInstance(getApplication()).handleParseError(callMessage, result);
                }
                show(page, list);
            }
        });
    }

    private void show(final int page, final ArrayList<SkillUserItem> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listHelper.onListResult(null, users, page, PAGE_SIZE, 0, list, 0);
            }
        });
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

    static class UsersResponse extends ResponseResult {
        ArrayList<SkillUserItem> data;
    }
}
