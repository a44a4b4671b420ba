/*
 * Screen that lists the sub groups of one group. The group id, an initial member list and role
 * flags come from the launching intent. initData closes the screen when the id is empty; otherwise
 * it binds the list to a GroupListAdapter and requests sub groups through ChatGroupRequester. The
 * result arrives as a SonGroupListEvent on the main thread, is filtered by this activity's hash
 * code and replaces the list contents in place. The apply button is shown only for some roles in a
 * parent group, and it opens the group review page through FlutterNavigator.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.helper.FlutterNavigator;
import com.bratetix.commonapp.module.chatgroup.adapter.GroupListAdapter;
import com.bratetix.commonapp.module.chatgroup.event.SonGroupListEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubGroupListActivity extends BaseRouterActivity {

    private ImageView ivBack;
    private MyRecyclerView memberList;
    private TextView applySubButton;

    /**
     * Backing list shared with the adapter. After initList it is never null, and updates change
     * its contents rather than replace it, so the adapter keeps seeing them.
     */
    private ArrayList<GroupMember> groupMembers;

    private String groupId;
    private GroupListAdapter adapter;

    private boolean isParentGroup;// 是否是主群
    private boolean sonGroupOption;// 对主群是否开放申请子群
    private String groupPlayer;// 用户在群内的身份
    private ChatGroupRequester chatGroupApi;

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        groupId = intent.getStringExtra("GROUPID");
        // May be null when the extra is absent; initList swaps in an empty list.
        groupMembers = (ArrayList<GroupMember>) intent.getSerializableExtra("data");
        // Both role flags default to true when their extras are missing.
        isParentGroup = intent.getBooleanExtra("is_parent_group", true);
        sonGroupOption = intent.getBooleanExtra("son_group_option", true);
        groupPlayer = intent.getStringExtra("group_player");

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a group id there is nothing to load, so the screen closes before the list or the
        // request is set up.
        if (StringUtil.isEmptyOrNull(groupId)) {
            finish();
            return;
        }
        initList();
        loadGroupData();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        memberList = findViewById(R.id.rv_list);
        applySubButton = findViewById(R.id.tv_apply_sub);
    }

    @Override
    protected void initCustom(Bundle savedInstanceState) {
        super.initCustom(savedInstanceState);
        if (isParentGroup) {// 当前是主群
            if (sonGroupOption) {// 如果开放申请子群
                // Needs group_player to be non-null on this path; the value "5" hides the button.
                if (!groupPlayer.equals("5")) {
                    applySubButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    applySubButton.setVisibility(View.INVISIBLE);
                }
            } else {// 没有开放申请子群
                applySubButton.setVisibility(View.INVISIBLE);
            }

        } else {// 当前是子群
            applySubButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sub_group_list);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        ivBack.setOnClickListener(this);
        applySubButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_apply_sub:
                applyIntoSonGroup();
                break;
        }
    }

    private void applyIntoSonGroup() {// 申请子群
        FlutterNavigator.openGroupReviewPage(this, "group_new_son", groupId);
    }

    private void loadGroupData() {
        loadSonGroups();// 获取子群
    }

    private void initList() {
        // An empty list from the intent is replaced as well, so the adapter always gets a non-null
        // list.
        if (ListUtil.isEmptyOrNull(groupMembers)) {
            groupMembers = new ArrayList<>();
        }
        adapter = new GroupListAdapter(this, groupMembers);
        adapter.setActivity(this);
        adapter.setListType(97);
        adapter.setAnchorView(memberList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        memberList.setLayoutManager(layoutManager);
        memberList.setAdapter(adapter);
    }

    private void loadSonGroups() {
        // The requester is created on the first load and reused after that.
        if (chatGroupApi == null) {
            chatGroupApi = new ChatGroupRequester(getApplication());
        }
        // Tagging the request with this activity's hash code lets onSonGroupListEvent ignore
        // results meant for other screens.
        chatGroupApi.setRequestHashCode(hashCode());
        chatGroupApi.requestSonGroupList(this, groupId, "0", "1000");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscriber is in place before any setup the
        // base class runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no further events reach this activity once it is
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 子群列表加载成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSonGroupListEvent(SonGroupListEvent event) {
        if (event.hashCode != this.hashCode()) {
            return;
        }
        // Null data leaves the current list unchanged; otherwise the contents are replaced in
        // place and the adapter redraws.
        if (event.data != null) {
            groupMembers.clear();
            groupMembers.addAll(event.data);
            adapter.notifyDataSetChanged();
        }
    }
}
