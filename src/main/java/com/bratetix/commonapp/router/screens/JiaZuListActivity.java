/*
 * Lists the clans and lets the user join or quit one. load requests the full list through
 * ServerAnswer, and show rebuilds one row per clan with its name, medal, member count and an
 * action button. The button's label and target path both come from the clan's isjoin field. A tap
 * posts the clanid to the quit or join path, then shows the server message and reloads, so the
 * labels follow the new state.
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
import com.bratetix.commonapp.pojo.clan.JiaZuItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.widget.view.clan.ClanTypeView;

import java.util.List;

import lib.util.StringUtil;

/**
 * The clans (the JIAZULISTACTIVITY key, the "clan" personal function): each clan with its medal and members
 * (ajax/get_all_clan.php), joined (ajax/applyjoinclan.php) or, the user's own, quit (ajax/applyquitclan.php);
 * the server's answer is shown and the list asked again.
 */
public class JiaZuListActivity extends BaseTitleActivity implements View.OnClickListener, BaseActivity2 {
    private LinearLayout listLayout;
    private TextView emptyView;

    /**
     * The Gson shape of the list answer, with the clans in data.
     */
    public static class JiaZuListResult extends ResponseResult {
        public List<JiaZuItem> data;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jiazu_list);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        listLayout = (LinearLayout) findViewById(R.id.ll_clan_list);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // An optional TITLE extra replaces the default title.
        String title = getIntent().getStringExtra("TITLE");
        if (!StringUtil.isEmptyOrNull(title)) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        load();
    }

    private void load() {
        HttpHelper.getInstance(getApplication()).request(ApiUrls.apiBaseUrl + ApiUrls.ajaxGetAllClan, null,
                new ServerAnswer<JiaZuListResult>(this, JiaZuListResult.class) {
                    @Override
                    void onOk(JiaZuListResult result) {
                        show(result.data);
                    }
                });
    }

    private void show(List<JiaZuItem> clans) {
        // Rebuilt from scratch on each load, so reloading after a join or quit does not duplicate
        // rows.
        listLayout.removeAllViews();
        // A null list leaves no rows and shows the empty text.
        if (clans != null) {
            for (JiaZuItem clan : clans) {
                View row = getLayoutInflater().inflate(R.layout.item_jiazu, listLayout, false);
                ((TextView) row.findViewById(R.id.tv_name)).setText(clan.name);
                ((ClanTypeView) row.findViewById(R.id.tv_medal)).setType(clan);
                ((TextView) row.findViewById(R.id.tv_num)).setText(getString(R.string.jiazu_members, clan.num));
                TextView action = (TextView) row.findViewById(R.id.tv_action);
                // Only isjoin "1" shows quit; any other value, null included, shows join.
                action.setText("1".equals(clan.isjoin) ? R.string.jiazu_quit : R.string.jiazu_join);
                // The clan object rides on the button, so onClick knows which clan was tapped and
                // what to do.
                action.setTag(clan);
                action.setOnClickListener(this);
                listLayout.addView(row);
            }
        }
        emptyView.setVisibility(listLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getTag() instanceof JiaZuItem) {
            JiaZuItem clan = (JiaZuItem) v.getTag();
            HttpHelper.RequestParams params = new HttpHelper.RequestParams();
            params.put("clanid", clan.id);
            // The same isjoin test as the label, so the request matches the label the user tapped.
            String path = "1".equals(clan.isjoin) ? ApiUrls.ajaxApplyQuitClan : ApiUrls.ajaxApplyJoinClan;
            HttpHelper.getInstance(getApplication()).request(ApiUrls.apiBaseUrl + path, params,
                    new ServerAnswer<ResponseResult>(this, ResponseResult.class) {
                        @Override
                        void onOk(ResponseResult result) {
                            showToast(result.getApi_msg());
                            // Reloads the whole list so the counts and labels reflect the server's
                            // new state.
                            load();
                        }
                    });
        }
    }

    /** Opens this screen (the router key creates one to navigate with, creating an empty intent when given null). */
    @Override
    public void navigate(Activity activity, Intent intent) {
        // Fills the given intent, or a new one when it is null, with this class and starts it.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, JiaZuListActivity.class);
        activity.startActivity(intent);
    }
}
