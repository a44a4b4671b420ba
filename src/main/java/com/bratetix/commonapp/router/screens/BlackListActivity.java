/*
 * Shows the user's block list and removes users from it. initData makes a BlackUserHelper tagged
 * with this screen's hashCode and asks it for the list. The list arrives as a BlackListData event,
 * and one row is built per user, with the user id as the tag of both the row and its remove
 * button. A remove tap goes back to the helper, and the BlackUserRemoveData event then drops the
 * matching row. The empty text shows whenever no rows remain.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.userlist.black.BlackListData;
import com.bratetix.commonapp.module.userlist.black.BlackUserHelper;
import com.bratetix.commonapp.module.userlist.black.BlackUserRemoveData;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.pojo.user.black.BlackUserItem;
import com.bratetix.commonapp.router.base.BaseActivity2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lib.util.ListUtil;

/**
 * The user's block list (the BLACKLISTACTIVITY key, opened from Settings): the blocked users, each with a
 * button that takes it off the list.
 */
public class BlackListActivity extends BaseTitleActivity implements View.OnClickListener , BaseActivity2{
    private LinearLayout listLayout;
    private TextView emptyView;
    private BlackUserHelper blackUserHelper;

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
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_black_list);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        listLayout = (LinearLayout) findViewById(R.id.ll_black_list);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        blackUserHelper = new BlackUserHelper(getApplication());
        // Tags the request, so onBlackList can ignore lists that another screen's helper asked
        // for.
        blackUserHelper.setHashCode(hashCode());
        // One call loads the list; nothing on this screen asks for more.
        blackUserHelper.loadBlackList(0, 100);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else {
            // Every clicked view other than back is a remove button here, and its tag holds the
            // user id set in onBlackList.
            blackUserHelper.removeBlackUser(this, (String) v.getTag());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlackList(BlackListData data) {
        // Drops lists that did not come from this screen's own request.
        if (data.hashCode != hashCode()) {
            return;
        }
        // Each event rebuilds the whole list, so a repeated event never duplicates rows.
        listLayout.removeAllViews();
        if (!ListUtil.isEmptyOrNull(data.list)) {
            for (BlackUserItem item : data.list) {
                View row = getLayoutInflater().inflate(R.layout.item_black_user, listLayout, false);
                ((TextView) row.findViewById(R.id.tv_name)).setText(item.user.nickname);
                View remove = row.findViewById(R.id.tv_remove);
                // The button's tag is what onClick sends to removeBlackUser.
                remove.setTag(item.user.id);
                remove.setOnClickListener(this);
                // findViewWithTag checks a parent before its children, so the row, not its inner
                // button, is found and removed in onBlackUserRemoved.
                row.setTag(item.user.id);
                listLayout.addView(row);
            }
        }
        emptyView.setVisibility(listLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlackUserRemoved(BlackUserRemoveData data) {
        View row = listLayout.findViewWithTag(data.userid);
        if (row != null) {
            listLayout.removeView(row);
        }
        emptyView.setVisibility(listLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** Opens this screen (the router key creates one to navigate with, creating an empty intent when given null). */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, BlackListActivity.class);
        activity.startActivity(intent);
    }
}
