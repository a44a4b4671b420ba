/*
 * Lets the user pick friends to invite into a group. Friend pages are requested from
 * FriendListManager for the cached user id and come back as FriendListData on the main thread.
 * Entries whose ids are in excludedIds (from the "data" extra) are flagged isGroupMember, and
 * FriendListView then merges them into the shared friends list. Tapping invite joins the ids of
 * items marked isInvite into a comma-separated string and posts a GoInviteFriendEvent. The page
 * closes on the first InviteMemberResultEvent that arrives after that post.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.chatgroup.contact.ContactSorter;
import com.bratetix.commonapp.module.chatgroup.event.GoInviteFriendEvent;
import com.bratetix.commonapp.module.chatgroup.event.InviteMemberResultEvent;
import com.bratetix.commonapp.module.chatgroup.view.SideBarView;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.user.friend.FriendListManager;
import com.bratetix.commonapp.module.user.friend.FriendListView;
import com.bratetix.commonapp.module.user.friend.friend.FriendListData;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupInviteFriendActivity extends BaseRouterActivity {
    private String groupId;
    private TextView backView;
    private PullLayout pullLayout;
    /**
     * Unlike the neighbouring fields, these are package-private, so other classes in this package
     * can read them.
     */
    MyRecyclerView recyclerView;
    SideBarView sideBarView;
    private TextView inviteView;
    ContactSorter contactSorter;
    private BaseListAdapter friendAdapter;
    private FriendListManager friendLoader;
    private FriendListView friendListHelper;
    /**
     * Created in initFriendListHelper and shared with FriendListView, which fills it from each
     * result.
     */
    ArrayList<FanFavItem> friends;
    /**
     * User ids that are already in the group; when this is null or empty, no friend is flagged.
     */
    private ArrayList<String> excludedIds;
    /**
     * Rebuilt on every invite tap, e.g. "11,42" when the users with ids 11 and 42 are selected.
     */
    private String invitedMemberIds; //要邀请的中的成员
    /**
     * Set once the invite event is posted and never cleared, so any later result event closes the
     * page.
     */
    private boolean inviteSent = false; //是否已经发出邀请

    private final int START_OFFSET = 0; // 下表从0开始
    /**
     * Each request asks for up to 1000 friends.
     */
    private final int PAGE_SIZE = 1000; // 一页显示多少个
    private int offset = START_OFFSET; // 开始的下标

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = findViewById(R.id.tv_back);
        pullLayout = findViewById(R.id.pullView);
        recyclerView = findViewById(R.id.rv_list);
        sideBarView = findViewById(R.id.sidrbar);
        inviteView = findViewById(R.id.tv_invite);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        pullLayout.setPullableView(recyclerView);
        pullLayout.setCanPullFoot(false);
        contactSorter = new ContactSorter();
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_invite_friend);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        inviteView.setOnClickListener(this);
        pullLayout.setPullListener(new GroupInvitePullListener(this));
        // View.setOnScrollChangeListener exists only from API 23, so older devices get no scroll
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(new GroupInviteScrollListener(this));
        }
        sideBarView.setOnTouchingLetterChangedListener(new GroupInviteSideBarListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_invite) {
            // An event is posted only when at least one friend is selected; otherwise
            // collectInvitedIds has already shown a toast.
            boolean needSend = collectInvitedIds();
            if (needSend) {
                sendInviteEvent();
            }
        }
    }

    /**
     * Walks every friend in order, so ids appear in list order, and returns whether any friend was
     * selected.
     */
    private boolean collectInvitedIds() {
        invitedMemberIds = "";
        boolean hasIds = false;
        for (FanFavItem fanFavItem : friends) {
            if (fanFavItem.isInvite) {
                hasIds = true;
                // The first id is written without a leading comma, and each later one is prefixed
                // with ",".
                if (StringUtil.isEmptyOrNull(invitedMemberIds)) {
                    invitedMemberIds = fanFavItem.getUser().getUserId();
                } else {
                    invitedMemberIds = invitedMemberIds + "," + fanFavItem.getUser().getUserId();
                }
            }
        }
        if (!hasIds) {
            showToastRes(R.string.group_invite_friend_4);
        }
        return hasIds;
    }

    private void initFriendListHelper() {
        // Without the list view there is nothing to bind, so the helper is not created.
        if (recyclerView == null) return;

        if (friends == null) {
            friends = new ArrayList<>();
        }
        if (friendListHelper == null) {
            friendListHelper = new FriendListView(this);
            friendListHelper.setViewType(102);
            friendListHelper.setItems(friends);
            friendListHelper.setRecyclerView(recyclerView);
            friendListHelper.setItemClickListener(getFriendAdapter());
            friendListHelper.init();
        }
    }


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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendListResult(FriendListData data) {
        // pullLayout is null until the views are found, and a result that arrives earlier is
        // ignored.
        if (pullLayout == null) return;

        // Results that arrive while the page is not showing are dropped rather than merged.
        if (!isShowing) {
            return;
        }
        // Checks each loaded friend against each excluded id; the flag is only ever set to true,
        // never cleared.
        if (!ListUtil.isEmptyOrNull(excludedIds)) {
            if (!ListUtil.isEmptyOrNull(data.list)) {
                for (FanFavItem fanFavItem : data.list) {
                    for (String ids : excludedIds) {
                        if (fanFavItem.getUser().getUserId().equals(ids)) {
                            fanFavItem.isGroupMember = true;
                        }
                    }
                }
            }
        }
        // offset compared with START_OFFSET tells the helper whether to replace the list or append
        // the new friends.
        friendListHelper.onLoadResult(pullLayout, friends, offset, PAGE_SIZE, START_OFFSET, data.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteFriendResultEvent(InviteMemberResultEvent event) {
        // A result that arrives before this page has posted its own invite leaves the page open.
        if (inviteSent) { //如果发出过邀请，则关闭当前页面
            finish();
        }
    }

    private void sendInviteEvent() {
        GoInviteFriendEvent event = new GoInviteFriendEvent();
        event.groupid = groupId;
        event.member = invitedMemberIds;
        EventBus.getDefault().post(event);
        inviteSent = true; // 发出邀请之后，等邀请发送成功，再关闭当前页面
    }


    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        groupId = intent.getStringExtra("GROUPID");
        // This is null when the extra is absent, and then no friend is marked as a member.
        excludedIds = (ArrayList<String>) intent.getSerializableExtra("data");
    }


    @Override
    protected void afterInit(Bundle savedInstanceState) {
        // The helper must exist before the first request; offset is still START_OFFSET here, so
        // the first page is loaded.
        initFriendListHelper();
        loadNextPage();
    }

    /**
     * Has no effect before the first request has created the loader; after that it requests from
     * the page count of the friends already held.
     */
    final void reloadFriendList() {
        if (friendLoader == null) return;
        offset = FriendListManager.pageCount(friends, PAGE_SIZE);
        requestFriends();
    }

    private BaseListAdapter getFriendAdapter() {
        if (friendAdapter == null) {
            friendAdapter = new GroupInviteAdapterListener(this);
        }
        return friendAdapter;
    }

    /**
     * The loader is created once with the application context, and the request uses the user id
     * from UserCache.
     */
    private void requestFriends() {
        if (recyclerView == null) {
            return;
        }
        if (friendLoader == null) {
            friendLoader = new FriendListManager(getApplication());
        }
        UserCache cache = UserCache.getInstance().getCache();
        friendLoader.loadFriendPage(offset, PAGE_SIZE, cache.userid);
    }

    private void loadNextPage() {
        requestFriends();
    }

    /**
     * Restarting at START_OFFSET makes the result replace the current list.
     */
    final void refreshFriends() {
        offset = START_OFFSET;
        requestFriends();
    }
}
