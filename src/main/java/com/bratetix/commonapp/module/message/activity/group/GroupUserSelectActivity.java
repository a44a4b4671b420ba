/*
 * Picks users for one of three group operations chosen by the "MODE" extra: 0 creates a group, 1
 * invites friends into an existing group, 2 removes members. Modes 0 and 1 load the friend list
 * and receive it as a SelectUserListData event. Mode 2 builds its list from the "LIST" extra and
 * leaves out the current user. The adapter reports selection changes through SelectUserListener,
 * which keeps selectUsers and the selected count in step. submit gathers the selected ids and
 * sends the matching socket message, and closes only when sending did not throw.
 */
package com.bratetix.commonapp.module.message.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.activity.group.adapter.SelectUserAdapter;
import com.bratetix.commonapp.module.message.activity.group.entity.SelectUser;
import com.bratetix.commonapp.module.message.activity.group.entity.SelectUserListData;
import com.bratetix.commonapp.module.user.friend.FriendListManager;
import com.bratetix.commonapp.pojo.message.GroupMemberItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.smack.TagSelector;
import com.bratetix.smack.socket.ChatMessage;
import com.bratetix.smack.socket.CreateGroupMessage;
import com.bratetix.smack.socket.DeleteGroupUserMessage;
import com.bratetix.smack.socket.InviteGroupUserMessage;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupUserSelectActivity extends BaseRouterActivity {

    private ImageView backIcon;
    private TextView titleText;
    private TextView submitText;
    private MyRecyclerView usersRecycler;
    /**
     * Package-private because SelectUserListener replaces it with the list the adapter reports on
     * each selection change.
     */
    ArrayList<SelectUser> selectUsers;
    private SelectUserAdapter usersAdapter;
    private FriendListManager friendListApi;
    /**
     * Any other value leaves the title and submit label unset and loads no users. submit then
     * sends nothing and shows the failure toast.
     */
    private int mode = 0;//0: 创建群 1：邀请用户到群 2：删除群成员用户
    private String groupId;
    /**
     * Current members from "LIST". They are the source list in mode 2 and the set of locked
     * entries in mode 1.
     */
    private ArrayList<GroupMemberItem> existingMembers;
    /**
     * The count last reported by the adapter; submit uses it to size its id array.
     */
    private int selectedCount = 0;

    private void setupAdapter() {
        if (selectUsers == null) {
            selectUsers = new ArrayList<>();
        }
        if (usersAdapter == null) {
            usersAdapter = new SelectUserAdapter(this, selectUsers);
        }
        usersAdapter.setOnSelectChangeListener(new SelectUserListener(this));
        usersRecycler.setLayoutManager(new LinearLayoutManager(this));
        usersRecycler.setAdapter(usersAdapter);
    }

    /**
     * The result is not returned here. It arrives as a SelectUserListData event handled by
     * onFriendListResult.
     */
    private void requestFriends() {
        if (friendListApi == null) {
            friendListApi = new FriendListManager(getApplication());
        }
        UserCache cache = UserCache.getInstance().getCache();
        friendListApi.loadFriends(0, 1000, cache.userid);
    }

    /**
     * Returns true once sendMessage returns and false on any exception. submit uses this to decide
     * whether to close.
     */
    private boolean createGroup(String... ids) {
        CreateGroupMessage message = new CreateGroupMessage();
        message.setUserids(ids);
        try {
            TagSelector.getInstance(getApplication()).sendMessage(message.toString());
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Same pattern as createGroup, scoped to groupId. groupId stays null when "GROUPID" was
     * missing or empty.
     */
    private boolean inviteUsers(String... ids) {
        InviteGroupUserMessage message = new InviteGroupUserMessage();
        message.setUserids(ids);
        message.setGroupId(groupId);
        try {
            TagSelector.getInstance(getApplication()).sendMessage(message.toString());
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    private boolean deleteUsers(String... ids) {
        DeleteGroupUserMessage message = new DeleteGroupUserMessage();
        message.setUserids(ids);
        message.setGroupId(groupId);
        try {
            TagSelector.getInstance(getApplication()).sendMessage(message.toString());
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Mode 2 only. It rebuilds selectUsers from existingMembers and skips the current user, so
     * that user never appears for removal. Every entry starts unselected and changeable, and the
     * avatar URL is built from the user id and the avatar update time. A null or empty list leaves
     * the previous entries and does not notify the adapter.
     */
    private void fillSelectUsers() {
        if (!ListUtil.isEmptyOrNull(existingMembers)) {
            selectUsers.clear();
            for (GroupMemberItem item : existingMembers) {
                if (item.member.id.equals(UserCache.getInstance().getCache().userid)) {//自己不管
                    continue;
                }
                SelectUser user = new SelectUser();
                user.selected = false;
                user.canchange = true;
                user.userid = item.member.id;
                user.nickname = item.member.nickname;
                user.usernumber = item.member.haoma;
                user.avatar = ApiUrls.avatarUrl(user.userid, item.member.update_avatar_time);
                selectUsers.add(user);
            }
            usersAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Formats the count into the mode's label resource; for example, count 3 in mode 1 puts "3"
     * into group_add_submit.
     */
    void updateSubmitText(int count) {
        selectedCount = count;
        if (1 == mode) {
            submitText.setText(String.format(getResources().getString(R.string.group_add_submit), String.valueOf(count)));
        } else if (2 == mode) {
            submitText.setText(String.format(getResources().getString(R.string.group_delete_submit), String.valueOf(count)));
        } else if (0 == mode) {
            submitText.setText(String.format(getResources().getString(R.string.group_create_submit), String.valueOf(count)));
        }
    }

    /**
     * Fills ids in list order, relying on selectedCount matching the number of entries flagged
     * selected. For example, 3 flagged out of 10 gives a 3-element array. A count of zero stops
     * early with a toast.
     */
    public void submit() {
        if (selectedCount <= 0) {
            showToastShort(getResources().getString(R.string.group_select_zero_tip));
            return;
        }
        int i = 0;
        String[] ids = new String[selectedCount];
        for (SelectUser u : selectUsers) {
            if (u.selected) {
                ids[i++] = u.userid;
            }
        }
        boolean submit = false;
        if (1 == mode) {
            submit = inviteUsers(ids);
        } else if (2 == mode) {
            submit = deleteUsers(ids);
        } else if (0 == mode) {
            submit = createGroup(ids);
        }
        if (submit) {
            finish();
        } else {
            showToastShort(getResources().getString(R.string.group_create_failure));
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        mode = intent.getIntExtra("MODE", 0);
        // Null when the extra is absent; both users of it check with ListUtil.isEmptyOrNull first.
        existingMembers = (ArrayList<GroupMemberItem>) intent.getSerializableExtra("LIST");
        String groupid = intent.getStringExtra("GROUPID");
        // Decoded only when present. When creating a group, groupId stays null.
        if (!StringUtil.isEmptyOrNull(groupid)) {
            groupId = ChatMessage.deGroupId(groupid);
        }
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        submitText = (TextView) findViewById(R.id.tv_submit);
        usersRecycler = (MyRecyclerView) findViewById(R.id.rv_users);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (1 == mode) {
            titleText.setText(getResources().getString(R.string.group_add_title));
        } else if (2 == mode) {
            titleText.setText(getResources().getString(R.string.group_delete_title));
        } else if (0 == mode) {
            titleText.setText(getResources().getString(R.string.group_create_title));
        }
        // Shows the starting label with the current count, zero on a fresh launch.
        updateSubmitText(selectedCount);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_groupuser_select);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        backIcon.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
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
    public void onFriendListResult(SelectUserListData data) {
        // Every registered subscriber receives each SelectUserListData posted, so results are
        // ignored while this screen is not in the foreground.
        if (!isForeground) {
            return;
        }
        ArrayList<SelectUser> users = data.list;
        // A null or empty result keeps the previous list on screen.
        if (!ListUtil.isEmptyOrNull(users)) {
            selectUsers.clear();
            if (1 == mode && !ListUtil.isEmptyOrNull(existingMembers)) {//邀请添加好友到群 不能选择已是群成员的好友，需要标识出来
                // A friend whose id matches any existing member is locked unselected. This is
                // friends × members comparisons; for example, 200 friends and 30 members means up
                // to 6000.
                for (SelectUser user : users) {
                    for (GroupMemberItem item : existingMembers) {
                        if (user.userid.equals(item.member.id)) {
                            user.canchange = false;
                            user.selected = false;
                            break;
                        }
                    }
                }
            }
            selectUsers.addAll(users);
            usersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter exists before any loading, so both the event path and fillSelectUsers can
        // notify it.
        setupAdapter();
        if (1 == mode) {
            requestFriends();//邀请用户需要请求全部好友
        } else if (2 == mode) {
            fillSelectUsers();
        } else if (0 == mode) {
            requestFriends();//创建群需要请求全部好友
        }
    }
}
