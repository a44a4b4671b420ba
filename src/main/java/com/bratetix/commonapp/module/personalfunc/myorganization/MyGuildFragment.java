/*
 * Shows the guild the user has joined, switching between a data layout and an empty layout.
 * loadGuild creates a FanGroupLoader on first use and starts the request, and the result arrives
 * as a MyGuild event on the main thread. The handler checks no tag, so any MyGuild posted on the
 * bus updates this screen.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonbase.ui.base.BaseClickActivity;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGuildFragment extends BaseClickActivity {

    private RelativeLayout dataLayout;
    private LinearLayout emptyLayout;
    private AvatarView avatarView;
    private TextView guildNameView;
    private FanGroupLoader loader;

    private void loadGuild() {
        if (loader == null) {
            loader = new FanGroupLoader(getActivity().getApplication());
            loader.setEventTag(hashCode());
        }
        loader.loadGuild();
    }

    private void showData() {
        // INVISIBLE hides a layout but keeps its space, so switching between the two layouts does
        // not shift the page.
        emptyLayout.setVisibility(View.INVISIBLE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        dataLayout.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        loadGuild();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        dataLayout = (RelativeLayout) findViewById(R.id.rl_data_show);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_show);
        avatarView = (AvatarView) findViewById(R.id.avatarView);
        guildNameView = (TextView) findViewById(R.id.tv_guild_name);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_my_guild);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyGuild(MyGuild myGuild) {
        // Failed or empty responses still post a MyGuild, so this check is what sends them to the
        // empty layout when their userid is empty or null.
        if (StringUtil.isEmptyOrNull(myGuild.userid)) {// userid为空视为无数据
            showEmpty();
            return;
        }
        showData();
        // The avatar URL is built from the userid and update_avatar_time, and the company field
        // fills the name line.
        avatarView.setAvatarUrl(ApiUrls.avatarUrl(myGuild.userid, myGuild.update_avatar_time));
        guildNameView.setText(myGuild.company);
    }
}
