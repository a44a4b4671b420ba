/*
 * Lists a user's friends, fans or followed users, chosen by the FRIENDINDEX extra (default 0). For
 * -1 it inflates a single-list layout and pages through FriendListManager, receiving each page as
 * a FriendListData event. For 0 or 1 it inflates a banner layout and asks FriendTopHelper for tab
 * items; the FriendTopData event then builds one fragment page per known tab type. Tab clicks
 * arrive as ItemSelectData and move the banner, and FollowUserData events update the follow flag
 * of a loaded item. EventBus registration spans onCreate to onDestroy, and the handlers ignore
 * events once isAlive is false.
 */
package com.bratetix.commonapp.module.personalfunc.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.friend.FriendListManager;
import com.bratetix.commonapp.module.user.friend.FriendListView;
import com.bratetix.commonapp.module.user.friend.pages.guard.GuardListFragment;
import com.bratetix.commonapp.module.user.friend.pages.recommend.RecommendListFragment;
import com.bratetix.commonapp.module.user.friend.friend.FriendListData;
import com.bratetix.commonapp.module.user.friend.fragment.fan.FanListFragment;
import com.bratetix.commonapp.module.user.friend.fragment.fav.FavListFragment;
import com.bratetix.commonapp.module.user.friend.topview.FriendTopData;
import com.bratetix.commonapp.module.user.friend.topview.FriendTopHelper;
import com.bratetix.commonapp.module.user.friend.topview.FriendTopView;
import com.bratetix.commonapp.module.user.friend.topview.ItemSelectData;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonapp.pojo.user.friend.FriendTopItem;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendListBannerActivity extends BaseTitleActivity {
    private ImageView backView;
    private TextView titleView;
    private String userId;
    private String roomNumber;
    private String nickName;
    FriendTopView friendTopView;
    private ConvenientBanner banner;
    private ArrayList<BaseFragment> pageFragments;
    private BannerPagerAdapter pagerAdapter;
    private FriendTopHelper topHelper;
    /**
     * Position in the tab list of the last item marked selected; the banner opens on this page.
     */
    private int selectedIndex;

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
     * Items requested per page; friend mode sets 1000 again in loadData before its first request.
     */
    private int pageSize = 1000;
    private int pageIndex = 0;


    /**
     * Creates the item list and list helper only once, so later calls do nothing. The view type is
     * picked from friendIndex, and any index outside -1..1 leaves it unset. The helper is given
     * fanFavItems, the same list that onUserResult later passes to onLoadResult.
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
        roomNumber = intent.getStringExtra("ROOMNUMBER");
        nickName = intent.getStringExtra("NICKNAME");
        friendIndex = intent.getIntExtra("FRIENDINDEX", initialTab);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.iv_back);
        friendTopView = (FriendTopView) findViewById(R.id.friendTopView);
        banner = (ConvenientBanner) findViewById(R.id.cb_banner);
        pullLayout = findViewById(R.id.pullView);
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        String title = "";
        if (friendIndex == -1) {
            // The null checks matter because findViews looks these views up in whichever layout
            // was inflated. Pulling at the list's foot is turned off.
            if (pullLayout != null && recyclerView != null) {
                pullLayout.setPullableView(recyclerView);
                pullLayout.setCanPullFoot(false);
            }
            title = getResources().getString(R.string.friend_activity_title);
        } else if (friendIndex == 0) {
            title = getResources().getString(R.string.fan_activity_title);
        } else if (friendIndex == 1) {
            title = getResources().getString(R.string.fav_activity_title);
        }

        // A non-empty nickName replaces the mode title. If both are empty, the layout's own title
        // text stays.
        if (!StringUtil.isEmptyOrNull(nickName)) {
            title = nickName;
        }

        if (!StringUtil.isEmptyOrNull(title)) {
            titleView.setText(title);
        }

    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        // Reads friendIndex, so it depends on parseIntent having already run when the layout is
        // chosen.
        if (friendIndex == -1) {
            setContentView(R.layout.activity_friendlist_single);
        } else {
            setContentView(R.layout.activity_friendlist_banner);
        }
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backView.setOnClickListener(this);
        // banner is null if the inflated layout has no cb_banner view.
        if (banner != null) {
            banner.setOnPageChangeListener(new BannerItemClickListener(this));
        }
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
        if (friendIndex == -1) {
            pageSize = 1000;
            reloadFromStart();
        } else {
            loadTopTabs();
        }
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTopList(FriendTopData topData) {
        // Only data tagged with this activity's hashCode is used, so top lists meant for other
        // screens are ignored.
        if (!this.isAlive || topData.hashCode != hashCode()) {
            return;
        }
        friendTopView.showItems(this, topData.items);

        setupPages(topData.items);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData selectData) {
        // Unlike onGetTopList, there is no hashCode check here; the banner check covers the
        // single-list layout.
        if (!this.isAlive || banner == null) {
            return;
        }
        banner.setCurrentItem(selectData.position);
    }

    private void setupPages(ArrayList<FriendTopItem> list) {
        if (pageFragments == null) {
            pageFragments = new ArrayList<>();
        }


        // Types other than fan, fav, shouhu and tuijian add no page. For example, items [fan, fav
        // (selected)] give two pages and selectedIndex 1, so the banner opens on the
        // FavListFragment page.
        for (int i = 0; i < list.size(); i++) {
            FriendTopItem item = list.get(i);
            if (item.selected) {
                selectedIndex = i;
            }
            if ("fan".equals(item.type)) {
                FanListFragment fragment = new FanListFragment(userId);
                pageFragments.add(fragment);
            } else if ("fav".equals(item.type)) {
                FavListFragment fragment = new FavListFragment(userId);
                pageFragments.add(fragment);
            } else if ("shouhu".equals(item.type)) {
                // The guard page is keyed by roomNumber rather than userId.
                GuardListFragment fragment = new GuardListFragment(roomNumber);
                pageFragments.add(fragment);
            } else if ("tuijian".equals(item.type)) {
                RecommendListFragment fragment = new RecommendListFragment();
                pageFragments.add(fragment);
            }
        }
        pagerAdapter = new FriendListBannerActivity.BannerPagerAdapter(this, getSupportFragmentManager(), pageFragments);

        banner.setAdapter(pagerAdapter);

        // The offscreen limit equals the page count, so every page stays alive once created.
        banner.getViewPager().setOffscreenPageLimit(pageFragments.size());

        banner.setCurrentItem(selectedIndex);
    }


    private void loadTopTabs() {
        if (topHelper == null) {
            topHelper = new FriendTopHelper(getApplication(), this);
        }
        // Only fan and follow modes have tabs; other values request nothing.
        if (friendIndex == 0) {
            topHelper.loadFanTopList();
        } else if (friendIndex == 1) {
            topHelper.loadFavTopList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserResult(FriendListData friendListData) {
        // friendListHelper exists only after ensureAdapter, which in this activity runs only in
        // friend mode. The page is merged using the current pageIndex and pageSize.
        if (!this.isAlive || friendListHelper == null) {
            return;
        }
        friendListHelper.onLoadResult(pullLayout, fanFavItems, pageIndex, pageSize, 0, friendListData.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserData followUserData) {
        // Marks only the first item whose user id matches, then refreshes the list. An item that
        // throws, such as one whose user is null, is skipped.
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
     * Does nothing until a first load has created friendHelper. Otherwise, the next pageIndex is
     * derived from the items already held through FriendListManager.pageCount, and that page is
     * requested.
     */
    final void refreshData() {
        if (friendHelper == null) {
            return;
        }
        pageIndex = FriendListManager.pageCount(fanFavItems, pageSize);

        loadFriendList();
    }

    /**
     * Page 0 restarts the list; loadFriendList also builds the adapter and manager on first use.
     */
    private void reloadFromStart() {
        pageIndex = 0;
        loadFriendList();
    }

    /**
     * One adapter per activity, so load-more always calls back into this instance.
     */
    private BaseListAdapter createAdapter() {
        if (adapter == null) {
            adapter = new BannerListAdapter(this);
        }
        return adapter;
    }

    /**
     * Adds nothing to BaseFragmentPagerAdapter; it only pairs this activity's context and fragment
     * manager with pageFragments.
     */
    private class BannerPagerAdapter extends BaseFragmentPagerAdapter<BaseFragment> {

        public BannerPagerAdapter(Context context, FragmentManager fm, ArrayList<BaseFragment> pageFragments) {
            super(context, fm, pageFragments);
        }
    }

}
