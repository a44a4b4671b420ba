/*
 * Group settings screen. For the group id passed in, it loads the details and members, shows the
 * name and announcement, and offers editing, clearing history, and leaving or dissolving the
 * group. Results arrive as EventBus events, filtered by group id. A detail event records the
 * owner, fills the texts and then asks for members. A member event rebuilds the grid list, adding
 * add and delete tiles for the owner. Edits come back from the two editor screens through
 * onActivityResult and are sent as one change message carrying the current name and announcement.
 * Ownership compares the cached user id with the owner id from the last detail event, so
 * owner-only actions stay off until that event arrives.
 */
package com.bratetix.commonapp.module.message.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.dialog.ClearHistoryDialog;
import com.bratetix.commonapp.module.message.dialog.ExitGroupDialog;
import com.bratetix.commonapp.module.message.activity.group.member.GroupMembersAdapter;
import com.bratetix.commonapp.module.message.activity.group.entity.GroupDetailData;
import com.bratetix.commonapp.module.message.activity.group.entity.GroupExitData;
import com.bratetix.commonapp.module.message.activity.group.entity.GroupMembersData;
import com.bratetix.commonapp.pojo.message.GroupInfo;
import com.bratetix.commonapp.pojo.message.GroupMemberItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.smack.TagSelector;
import com.bratetix.smack.socket.ChangeGroupMessage;
import com.bratetix.smack.socket.ChatMessage;
import com.bratetix.smack.socket.CloseGroupMessage;
import com.bratetix.smack.socket.ExitGroupMessage;

import java.util.ArrayList;

import lib.recyclerview.GridLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupSettingActivity extends BaseRouterActivity implements BaseActivity2 {
    private ImageView backIcon;
    private LinearLayout clearHistoryLayout;
    private LinearLayout profileLayout;
    private TextView profileText;
    private LinearLayout nameLayout;
    private TextView nameText;
    private TextView exitText;
    private MyRecyclerView membersRecycler;
    /**
     * Id exactly as received in "GROUPID", handed on to the members adapter. groupId holds the
     * decoded form used in requests, socket messages and event filtering.
     */
    private String encodedGroupId;
    private String groupId;
    /**
     * The same list object given to the adapter's constructor. It holds the real members plus up
     * to two action tiles from addActionItems.
     */
    ArrayList<GroupMemberItem> members;
    private GroupMembersAdapter membersAdapter;
    /**
     * Number of grid columns. It also scales the tile-placement threshold in addActionItems.
     */
    private int columnCount = 5;
    private MessageManager groupApi;
    /**
     * Empty until the first non-null GroupInfo arrives; isOwner returns false while it is empty.
     */
    private String ownerId;
    /**
     * Built once and reused. Every send resets its group id, name and profile first.
     */
    private ChangeGroupMessage changeMessage;
    private String groupName;
    private String announcement;
    private ExitGroupDialog exitDialog;
    private ClearHistoryDialog clearHistoryDialog;

    /**
     * An owner sends a close message for the whole group, and anyone else sends an exit message
     * for this group only. In both cases a GroupExitData event is posted and the screen finishes
     * only when sendMessage returns without throwing. On an exception nothing is posted and the
     * screen stays open.
     */
    final void exitGroup() {
        if (isOwner(false)) {//解散我的群
            CloseGroupMessage closeMessage = new CloseGroupMessage();
            closeMessage.setGroupId(groupId);
            try {
                TagSelector.getInstance(getApplication()).sendMessage(closeMessage.toString());
                notifyGroupExit();
                finish();
            } catch (Exception ex) {

            }
        } else {//退出别人的群
            ExitGroupMessage exitMessage = new ExitGroupMessage();
            exitMessage.setGroups(groupId);
            try {
                TagSelector.getInstance(getApplication()).sendMessage(exitMessage.toString());
                notifyGroupExit();
                finish();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Only for the owner, appends an add tile (mode 1) and a delete tile (mode 2). With
     * columnCount 5 the threshold is 50: a list of 51 entries gets both tiles at index 0, add
     * first because it is inserted last. A list of 50 or fewer gets them at the end. Callers must
     * clear the old tiles first, as onGroupMembersResult does. Otherwise tiles would pile up.
     */
    private void addActionItems() {
        if (isOwner(false)) {//群主可以编辑添加成员和删除成员
            GroupMemberItem add = new GroupMemberItem();
            add.mode = 1;
            GroupMemberItem delete = new GroupMemberItem();
            delete.mode = 2;
            if (members.size() > columnCount * 10) {
                members.add(0, delete);
                members.add(0, add);
            } else {
                members.add(add);
                members.add(delete);
            }

        }
    }

    /**
     * Creates the list and adapter only when they are missing. initData runs this before
     * requestGroupDetail, so membersAdapter exists before any member event can reach
     * onGroupMembersResult. At that point ownerId is usually empty, so no tiles are added yet.
     */
    private void initMembersView() {
        if (members == null) {
            members = new ArrayList<>();
        }
        addActionItems();
        if (membersAdapter == null) {
            membersAdapter = new GroupMembersAdapter(this, members);
        }
        membersAdapter.setActivity(this);
        membersAdapter.setEncodedGroupId(encodedGroupId);
        membersRecycler.setLayoutManager(new GridLayoutManager(this, columnCount, GridLayoutManager.VERTICAL, false));
        membersRecycler.setAdapter(membersAdapter);
    }

    /**
     * Returns nothing. The detail comes back later through onGroupDetailResult, matched by
     * groupId.
     */
    private void requestGroupDetail() {
        if (groupApi == null) {
            groupApi = new MessageManager(getApplication());
        }
        groupApi.loadGroupDetailById(groupId);

    }

    /**
     * Shares the lazily created groupApi with requestGroupDetail. The reply is handled by
     * onGroupMembersResult.
     */
    private void requestGroupMembers() {
        if (groupApi == null) {
            groupApi = new MessageManager(getApplication());
        }
        groupApi.loadGroupMembersById(groupId);
    }

    /**
     * An unknown owner gives false silently. A known owner who is not the current user gives
     * false, plus a toast when needTip is true.
     */
    private boolean isOwner(boolean needTip) {
        if (StringUtil.isEmptyOrNull(ownerId)) {
            return false;
        }
        if (!UserCache.getInstance().getCache().userid.equals(ownerId)) {
            if (needTip) {
                showToastShort(getResources().getString(R.string.edit_group_owner_no_tip));
            }
            return false;
        }
        return true;
    }

    /**
     * Always sends both the name and the announcement, so editing one field also resends the
     * other's last known value. If sending throws, it shows a network error and reloads the
     * details. The next detail event then overwrites the texts that onActivityResult had already
     * set.
     */
    private void sendGroupChange() {
        if (changeMessage == null) {
            changeMessage = new ChangeGroupMessage();
        }
        changeMessage.setGroupId(groupId);
        changeMessage.setName(groupName);
        changeMessage.setProfile(announcement);
        try {
            TagSelector.getInstance(getApplication()).sendMessage(changeMessage.toString());
        } catch (Exception ex) {
            showNetError();
            requestGroupDetail();
        }
    }

    /**
     * Posts the decoded group id on the default EventBus.
     */
    private void notifyGroupExit() {
        GroupExitData exitData = new GroupExitData();
        exitData.groupid = groupId;
        EventBus.getDefault().post(exitData);
    }

    /**
     * The dialog and its listener are created on first use and reused afterward.
     */
    private void showClearHistoryDialog() {
        if (clearHistoryDialog == null) {
            clearHistoryDialog = new ClearHistoryDialog(this);
            clearHistoryDialog.setConfirmListener(new ClearHistoryListener(this));
        }
        clearHistoryDialog.show();
    }

    /**
     * The tip is chosen again on each show, because ownership can change when a later detail event
     * arrives.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitGroupDialog(this);
            exitDialog.setConfirmListener(new ExitGroupListener(this));
        }
        if (isOwner(false)) {
            exitDialog.setTip(getResources().getString(R.string.group_setting_exit_tip));
        } else {
            exitDialog.setTip(getResources().getString(R.string.group_setting_exit_tip1));
        }
        exitDialog.show();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Until a detail event has set ownerId, resuming does not request members.
        // onGroupDetailResult requests them itself.
        if (!StringUtil.isEmptyOrNull(ownerId)) {//有群主才请求群成员
            requestGroupMembers();
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        encodedGroupId = intent.getStringExtra("GROUPID");
        // The event handlers call groupId.equals, so this must give a non-null id before any event
        // arrives.
        groupId = ChatMessage.deGroupId(encodedGroupId);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        clearHistoryLayout = (LinearLayout) findViewById(R.id.clearhistoryLL);
        profileLayout = (LinearLayout) findViewById(R.id.profileLL);
        profileText = (TextView) findViewById(R.id.tv_profile);
        nameLayout = (LinearLayout) findViewById(R.id.nameLL);
        nameText = (TextView) findViewById(R.id.tv_name);
        exitText = (TextView) findViewById(R.id.tv_exit);
        membersRecycler = (MyRecyclerView) findViewById(R.id.rv_members);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_setting);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        backIcon.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        clearHistoryLayout.setOnClickListener(this);
        exitText.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 4) {
                groupName = data.getStringExtra("NICKNAME");
                nameText.setText(groupName);
                sendGroupChange();
            } else if (requestCode == 27) {
                announcement = data.getStringExtra("PROFILE");
                profileText.setText(announcement);
                sendGroupChange();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.profileLL:
                // Opens for everyone. The ISOWNER extra decides inside whether the announcement
                // can be edited.
                Intent profileIntent = new Intent(this, EditGroupProfileActivity.class);
                profileIntent.putExtra("PROFILE", announcement);
                profileIntent.putExtra("ISOWNER", isOwner(false));
                startActivityForResult(profileIntent, 27);
                break;
            case R.id.nameLL:
                // Only the owner reaches the name editor. Others get the toast from isOwner(true).
                if (isOwner(true)) {
                    Intent nickIntent = new Intent(this, EditGroupNickActivity.class);
                    nickIntent.putExtra("NICKNAME", groupName);
                    startActivityForResult(nickIntent, 4);
                }
                break;
            case R.id.clearhistoryLL:
                showClearHistoryDialog();
                break;
            case R.id.tv_exit:
                showExitDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroy, so events are received
        // across the activity's lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupDetailResult(GroupDetailData data) {
        // Every registered subscriber receives each GroupDetailData posted, so this check drops
        // details for other groups.
        if (!groupId.equals(data.groupId)) {//回调不是当前群的，不是给我的，滚吧
            return;
        }
        GroupInfo groupInfo = data.groupInfo;
        if (groupInfo != null) {
            // Owner, name and announcement are replaced only when GroupInfo is non-null. The exit
            // label and its visibility are also set only in that case.
            ownerId = groupInfo.userid;
            groupName = groupInfo.name;
            announcement = groupInfo.announcement;
            nameText.setText(groupName);
            profileText.setText(announcement);
            if (isOwner(false)) {
                exitText.setText(getResources().getString(R.string.edit_group_close_group));
            } else {
                exitText.setText(getResources().getString(R.string.edit_group_exit_group));
            }
            exitText.setVisibility(View.VISIBLE);
        }
        // Members are requested after every detail event, even when groupInfo is null.
        requestGroupMembers();//每次都请求一次群成员详情
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMembersResult(GroupMembersData data) {
        if (!groupId.equals(data.groupId)) {//回调不是当前群的，不是给我的，滚吧
            return;
        }

        // The adapter gets the raw result even when it is empty. The shared list is rebuilt only
        // for a non-empty result: it is cleared first and the action tiles are added again, so
        // they are never duplicated. An empty result leaves the previous entries.
        ArrayList<GroupMemberItem> memberItems = data.members;
        membersAdapter.updateMembers(memberItems);
        if (!ListUtil.isEmptyOrNull(memberItems)) {
            members.clear();
            members.addAll(memberItems);
            addActionItems();
            membersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets up the grid before the first request, so the member handler always has an adapter.
        initMembersView();
        requestGroupDetail();
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, GroupSettingActivity.class);
        activity.startActivity(intent);
    }
}
