/*
 * Shows one paged list of a user's friends, fans or followed users, chosen by the FRIENDINDEX
 * extra (default 0), always in the single-list layout. loadData requests page 0 through
 * FriendListManager. Load-more from SingleListAdapter requests the next page through refreshData.
 * Each page comes back as a FriendListData, FanListData or FavListData event and is merged into
 * fanFavItems. FollowUserData events update the follow flag of a loaded item, and EventBus
 * registration spans onCreate to onDestroy.
 */
package com.bratetix.commonapp.module.personalfunc.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.friend.FriendListManager;
import com.bratetix.commonapp.module.user.friend.FriendListView;
import com.bratetix.commonapp.module.user.friend.fragment.fan.FanListData;
import com.bratetix.commonapp.module.user.friend.fragment.fav.FavListData;
import com.bratetix.commonapp.module.user.friend.friend.FriendListData;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendListSingleActivity extends BaseTitleActivity {
    private ImageView backView;
    private TextView titleView;
    private String userId;
    private String nickName;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private FriendListManager friendHelper;
    private ArrayList<FanFavItem> fanFavItems;
    private FriendListView friendListHelper;
    private BaseListAdapter adapter;

    private int friendIndex;// -1 好友,0粉丝，1关注

    /**
     * Used when the FRIENDINDEX extra is missing, so the screen then falls back to fans.
     */
    private final int initialTab = 0;

    /**
     * initViews overrides this value, setting 1000 for friends and 100 for fans or follows, so
     * requests made after initViews use those sizes.
     */
    private int pageSize = 1000;
    private int pageIndex = 0;


    /**
     * Builds the list state only once; the view type follows friendIndex and stays unset outside
     * -1..1. fanFavItems is handed to the helper and later to onLoadResult, so both work on the
     * same list.
     */
    private void ensureAdapter() {
        if (fanFavItems == null) {
            fanFavItems = new ArrayList<>();
        }
        if (friendListHelper == null) {
            friendListHelper = new FriendListView(this);
            if (friendIndex == -1) {
                friendListHelper.setViewType(34);
            } else if (friendIndex == 0) {
                friendListHelper.setViewType(14);
            } else if (friendIndex == 1) {
                friendListHelper.setViewType(30);
            }
            friendListHelper.setItems(fanFavItems);
            friendListHelper.setRecyclerView(recyclerView);
            friendListHelper.setItemClickListener(createAdapter());
            friendListHelper.init();
        }
    }


    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        userId = intent.getStringExtra("USERID");
        nickName = intent.getStringExtra("NICKNAME");
        friendIndex = intent.getIntExtra("FRIENDINDEX", initialTab);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.iv_back);
        pullLayout = findViewById(R.id.pullView);
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        String title = "";
        pullLayout.setPullableView(recyclerView);
        pullLayout.setCanPullFoot(false);
        if (friendIndex == -1) {
            title = getResources().getString(R.string.friend_activity_title);
            // refreshData passes this page size to FriendListManager.pageCount to find the next
            // page, so the size per mode also sets how pages are counted.
            pageSize = 1000;
        } else if (friendIndex == 0) {
            title = getResources().getString(R.string.fan_activity_title);
            pageSize = 100;
        } else if (friendIndex == 1) {
            title = getResources().getString(R.string.fav_activity_title);
            pageSize = 100;
        }

        if (!StringUtil.isEmptyOrNull(nickName)) {
            UserCache cache = UserCache.getInstance();
            // The user's own list keeps the mode title; another user's list shows that user's
            // nickname.
            if (!cache.getCache().userid.equals(userId)) {// 查看他人时标题显示昵称
                title = nickName;
            }

        }

        if (!StringUtil.isEmptyOrNull(title)) {
            titleView.setText(title);
        }

    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_friendlist_single);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Every mode, including fans and follows, starts from page 0; this screen has no tabs.
        reloadFromStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscribers are already live during anything
        // super.onCreate starts.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The three overloads cover each list type's event; each merges into fanFavItems, using the
     * current pageIndex and pageSize, only results of this screen's type and user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserResult(FriendListData friendListData) {
        // TextUtils.equals treats two nulls as equal, so a screen with no USERID extra accepts
        // events whose userid is also null.
        if (!this.isAlive || friendIndex != -1 || !TextUtils.equals(userId, friendListData.userid)) {
            return;
        }
        friendListHelper.onLoadResult(pullLayout, fanFavItems, pageIndex, pageSize, 0, friendListData.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserResult(FanListData fanListData) {
        if (!this.isAlive || friendIndex != 0 || !TextUtils.equals(userId, fanListData.userid)) {
            return;
        }
        friendListHelper.onLoadResult(pullLayout, fanFavItems, pageIndex, pageSize, 0, fanListData.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserResult(FavListData favListData) {
        if (!this.isAlive || friendIndex != 1 || !TextUtils.equals(userId, favListData.userid)) {
            return;
        }
        friendListHelper.onLoadResult(pullLayout, fanFavItems, pageIndex, pageSize, 0, favListData.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserData followUserData) {
        // Marks only the first item with the matching user id and refreshes the list; items that
        // throw, such as one whose user is null, are skipped. A non-empty list means ensureAdapter
        // has run, so friendListHelper is set.
        if (ListUtil.isEmptyOrNull(fanFavItems)) {
            return;
        }
        for (FanFavItem item : fanFavItems) {
            try {
                User user = item.getUser();
                if (followUserData.userid.equals(user.id)) {
                    user.is_follow = followUserData.isfollow;
                    friendListHelper.refresh();
                    break;
                }
            } catch (Exception e) {

            }

        }
    }

    private void loadFriendList() {//加载好友列表
        ensureAdapter();
        if (friendHelper == null) {
            friendHelper = new FriendListManager(getApplication());
        }

        if (friendIndex == -1) {
            friendHelper.loadFriendPage(pageIndex, pageSize, userId);
        } else if (friendIndex == 0) {
            friendHelper.loadFans(pageIndex, pageSize, userId);
        } else if (friendIndex == 1) {
            friendHelper.loadFollows(pageIndex, pageSize, userId);
        }
    }

    /**
     * Does nothing before the first load has created friendHelper. Otherwise, it recomputes
     * pageIndex from the items held and requests that page. The result handlers read whatever
     * pageIndex is current when their event arrives.
     */
    final void refreshData() {
        if (friendHelper == null) {
            return;
        }
        pageIndex = FriendListManager.pageCount(fanFavItems, pageSize);

        loadFriendList();
    }

    /**
     * Resets to page 0 and loads; loadFriendList creates the adapter and manager on first use.
     */
    private void reloadFromStart() {
        pageIndex = 0;
        loadFriendList();
    }

    /**
     * A single adapter instance, whose load-more calls refreshData on this activity.
     */
    private BaseListAdapter createAdapter() {
        if (adapter == null) {
            adapter = new SingleListAdapter(this);
        }
        return adapter;
    }

}
