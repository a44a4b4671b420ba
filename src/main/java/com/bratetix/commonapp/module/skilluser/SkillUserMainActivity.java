/*
 * Lists skill users under three tabs, with paging, pull-to-refresh and bottom navigation. Tab
 * clicks, pull callbacks, the adapter's load-more and a granted location permission all end in
 * requestSkillUsers, which chooses the loader call from tabType. Results come back as
 * SkillUserListData events and are applied only when their type matches the tab still selected.
 * The permission outcome reaches this activity through LocationPermissionObserver, which calls
 * resetLocation or useLocation.
 */
package com.bratetix.commonapp.module.skilluser;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseMainWithTitleActivity;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.main.bottom.MainBottomView;
import com.bratetix.commonapp.module.main.bottom.MainBottomView_B;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.skilluser.view.AllSkillTypeData;
import com.bratetix.commonapp.module.skilluser.view.SkillTypesView;
import com.bratetix.commonapp.module.user.skill.SkillTypeLoader;
import com.bratetix.commonapp.pojo.user.skill.SkillUserItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkillUserMainActivity extends BaseMainWithTitleActivity implements BaseActivity2, AppBarLayout.OnOffsetChangedListener {

    private MainBottomView bottomView;
    private MainBottomView_B bottomViewB;
    private SkillTypesView skillTypesView;
    private PullLayout pullLayout;
    private MyRecyclerView listView;
    private AppBarLayout appBarLayout;

    private SkillTypeLoader skillHelper;

    private final int startIndex = 0;
    /**
     * The page last requested; each request asks for up to 100 users.
     */
    private int pageIndex = startIndex;
    private final int pageSize = 100;

    /**
     * Compared with each result's type, so responses for a tab the user has since left are
     * dropped.
     */
    private int tabType = 0;//0 热门，1：新人，2：附近

    private TextView hotTab;
    private TextView newTab;
    private TextView nearTab;
    private SkillUserLoader skillUserLoader;
    /**
     * Reset to 0 together with pageIndex, and passed to both getNextPage and onListResult.
     */
    private int pageCursor = 0;

    private ArrayList<SkillUserItem> skillUsers;
    private SkillUserListHelper listHelper;
    private BaseListAdapter skillAdapter;
    private RxPermissions permissionHelper;
    /**
     * Empty or null until a permission outcome is known, and that is what makes the near tab ask
     * for permission. It becomes "0" after a denial and "1" after a grant.
     */
    private String locationFlag;
    private String locationInfo;

    /**
     * All three tab selectors scroll first, then set the selection state and tabType, and only
     * then reset paging, because requestSkillUsers reads tabType.
     */
    private void selectHotTab() {
        scrollListToTop();
        hotTab.setSelected(true);
        newTab.setSelected(false);
        nearTab.setSelected(false);
        tabType = 0;
        resetPaging();
    }

    private void selectNearTab() {
        scrollListToTop();
        hotTab.setSelected(false);
        newTab.setSelected(false);
        nearTab.setSelected(true);
        tabType = 2;
        resetPaging();
    }

    private void selectNewTab() {
        scrollListToTop();
        hotTab.setSelected(false);
        newTab.setSelected(true);
        nearTab.setSelected(false);
        tabType = 1;
        resetPaging();
    }

    /**
     * Creates the list and helper once. requestSkillUsers calls this before sending anything, so
     * listHelper exists before any result can reach onSkillUserListResult.
     */
    private void initListHelper() {
        if (skillUsers == null) {
            skillUsers = new ArrayList<>();
        }
        if (listHelper == null) {
            listHelper = new SkillUserListHelper(this);
            listHelper.setListMode(51);
            listHelper.setList(skillUsers);
            listHelper.setRecyclerView(listView);
            listHelper.setAppBarLayout(appBarLayout);
            listHelper.setLoadMoreListener(getSkillAdapter());
            listHelper.initList();
        }
    }

    /**
     * Does nothing until a first request has created the loader. The next page index comes from
     * getNextPage, using the users already held, the page size and pageCursor.
     */
    void loadNextPage() {
        if (skillUserLoader == null) {
            return;
        }
        pageIndex = SkillUserLoader.getNextPage(skillUsers, pageSize, pageCursor);
        requestSkillUsers();
    }


    private BaseListAdapter getSkillAdapter() {
        if (skillAdapter == null) {
            skillAdapter = new SkillAdapter(this);
        }

        return skillAdapter;
    }


    private void initSkillTypes() {
        if (skillHelper == null) {
            skillHelper = new SkillTypeLoader(getApplication());
        }
        skillHelper.requestSkillTypes();
        skillTypesView.setActivity(this);
    }

    /**
     * Sends one request for pageIndex on the tab in tabType; a tabType outside 0 to 2 sends
     * nothing.
     */
    private void requestSkillUsers() {
        initListHelper();
        if (skillUserLoader == null) {
            skillUserLoader = new SkillUserLoader(getApplication());
        }
        if (tabType == 0) {//热门
            skillUserLoader.loadHotUsers(pageIndex, pageSize);
        } else if (tabType == 1) {//新人
            skillUserLoader.loadNewUsers(pageIndex, pageSize);
        } else if (tabType == 2) {//附近
            // With no location flag, all tabs are disabled and permission is requested instead of
            // loading; the tabs are turned back on when the permission request ends.
            if (StringUtil.isEmptyOrNull(locationFlag)) {
                hotTab.setEnabled(false);
                newTab.setEnabled(false);
                nearTab.setEnabled(false);
                requestLocationPermission();
            } else {
                // locationInfo is passed as it stands; resetLocation leaves it null.
                skillUserLoader.loadNearUsers(pageIndex, pageSize, locationInfo);
            }
        }
    }

    /**
     * initData, pull-to-refresh and useLocation all restart the current tab from page one through
     * this method.
     */
    void refreshList() {
        resetPaging();
    }

    private void resetPaging() {
        pageIndex = startIndex;
        pageCursor = 0;
        requestSkillUsers();
    }

    /**
     * Skipped when the list is empty; stopping the current scroll first keeps a running fling from
     * moving the list off position 0.
     */
    private void scrollListToTop() {
        if (ListUtil.isEmptyOrNull(skillUsers)) {
            return;
        }
        if (listView != null) {
            listView.stopScroll();
            listView.scrollToPosition(0);
        }
    }

    /**
     * Called on denial. Setting "0" keeps locationFlag non-empty, so later near-tab requests go
     * straight to loadNearUsers instead of asking again.
     */
    void resetLocation() {
        locationFlag = "0";
        locationInfo = null;
    }

    /**
     * Called when location permission is granted; sets the flag to "1" and loads the near tab.
     */
    void useLocation() {
        locationFlag = "1";
        // tabType is still 2, because the tabs stay disabled while the request is open, so this
        // reload now takes the near-users branch.
        refreshList();
    }

    /**
     * Asks for fine and coarse location together, and RxPermissions emits a single true only if
     * both are granted. doFinally re-enables the three tabs whether the request completes, fails
     * or is disposed, undoing the disabling done in requestSkillUsers.
     */
    private void requestLocationPermission() {
        if (permissionHelper == null) {
            permissionHelper = new RxPermissions(this);
        }
        permissionHelper.request(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                .doFinally(() -> {
                    hotTab.setEnabled(true);
                    newTab.setEnabled(true);
                    nearTab.setEnabled(true);
                })
                .subscribe(new LocationPermissionObserver(this));
    }

    @Override
    protected void refreshMainState() {
        super.refreshMainState();
        MessageManager.postQueryUnRead();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        bottomView = (MainBottomView) findViewById(R.id.mainBottom);
        bottomViewB = (MainBottomView_B) findViewById(R.id.mainBottom_B);
        skillTypesView = (SkillTypesView) findViewById(R.id.skillTypesView);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        listView = (MyRecyclerView) findViewById(R.id.rv_list);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        hotTab = (TextView) findViewById(R.id.tv_hot);
        newTab = (TextView) findViewById(R.id.tv_new);
        nearTab = (TextView) findViewById(R.id.tv_near);
    }

    /**
     * Both bottom bars get tab 4 when present, and hotTab starts selected to match the default
     * tabType of 0.
     */
    @Override
    protected void initViews(Bundle bundle) {
        super.initViews(bundle);
        if (bottomView != null) {
            bottomView.loadResources(getApplication(), this);
            bottomView.selectTab(4);
        }

        if (bottomViewB != null) {
            bottomViewB.loadResources(getApplication(), this);
            bottomViewB.selectTab(4);
        }

        pullLayout.setPullableView(listView);
        pullLayout.setCanPullFoot(false);
        pullLayout.setDelayDist(150.0F);

        hotTab.setSelected(true);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_skilluser_main);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        if (bottomView != null) {
            bottomView.bindClickListeners();
        }
        if (bottomViewB != null) {
            bottomViewB.bindClickListeners();
        }

        appBarLayout.addOnOffsetChangedListener(this);

        pullLayout.setPullListener(new SkillPullListener(this));

        hotTab.setOnClickListener(this);
        nearTab.setOnClickListener(this);
        newTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_hot) {
            selectHotTab();
        } else if (id == R.id.tv_near) {
            selectNearTab();
        } else if (id == R.id.tv_new) {
            selectNewTab();
        }
    }

    /**
     * A result for another tab, such as a late hot-tab page that arrives after switching to new,
     * is dropped before it reaches the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkillUserListResult(SkillUserListData skillUserListData) {
        if (tabType != skillUserListData.type) {
            return;
        }
        listHelper.onListResult(pullLayout, skillUsers, pageIndex, pageSize, 0, skillUserListData.list, pageCursor);
    }

    /**
     * Pull-to-refresh is allowed only while the app bar is fully expanded, which is offset 0.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        pullLayout.setCanPullHead(verticalOffset == 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkillResult(AllSkillTypeData allSkillTypesData) {
        skillTypesView.setData(allSkillTypesData.list);
    }

    /**
     * Each bottom bar variant is optional, so each gets the unread count only if present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadChanged(TotalUnReadData totalUnReadData) {
        if (bottomView != null) {
            bottomView.setMsgUnRead(totalUnReadData.unread);
        }
        if (bottomViewB != null) {
            bottomViewB.setMsgUnRead(totalUnReadData.unread);
        }
    }

    /**
     * Requests skill types, then loads the first page of the default hot tab.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initSkillTypes();
        refreshList();
    }

    /**
     * Reuses the caller's intent, keeping any extras, or makes a new one when it is null. It then
     * points the intent at this activity and starts it from the given activity.
     */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, SkillUserMainActivity.class);
        activity.startActivity(intent);
    }
}
