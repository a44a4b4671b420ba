/*
 * Shows the contribution ranking for the user passed in the USERID extra, with selectable period
 * tabs above a ranking list. After afterOnCreate confirms a user id, it records whether the viewer
 * is that user and asks RankSubTopPresenter to refresh the tabs. The tab list arrives as a
 * UserContributionSubTopData event and is bound to RankSubTopView, and the selected tab triggers a
 * first-page load through RankRepository. Rank pages reach onRankListResult as
 * UserContributionData events. Tab clicks, follow changes and total-rank toggles arrive as further
 * EventBus events handled on the main thread. selectedTop, rankItems and pageOffset are the state
 * these handlers share.
 */
package com.bratetix.commonapp.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.rank.RankListAdapter;
import com.bratetix.commonapp.rank.RankRepository;
import com.bratetix.commonapp.module.rank.data.UserContributionData;
import com.bratetix.commonapp.module.rank.subtopview.RankSubTopPresenter;
import com.bratetix.commonapp.module.rank.subtopview.RankSubTopView;
import com.bratetix.commonapp.module.rank.subtopview.UserContributionSubItemSelectData;
import com.bratetix.commonapp.module.rank.subtopview.UserContributionSubTopData;
import com.bratetix.commonapp.module.setting.switchhelper.RankTotalToggleData;
import com.bratetix.commonapp.module.setting.switchhelper.SwitchHelper;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.pojo.rank.list.RankItem;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing BaseActivity2 lets navigate() launch this screen from a caller's intent, which
 * should carry the USERID, HIDETOTALRANK and TITLE extras read in initIntent.
 */
public class UserContributionActivity extends BaseTitleActivity implements BaseActivity2 {

    private ImageView backView;
    private RankSubTopView rankSubTopView;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private TextView titleView;
    private View underListView;
    private RelativeLayout emptyView;
    private ImageView emptyImage;

    private RelativeLayout settingLayout;
    private SwitchButton totalSwitch;

    private RankSubTopPresenter subTopPresenter;
    private RankRepository rankDataLoader;
    private RankListAdapter rankListAdapter;
    private SwitchHelper totalRankSwitchHelper;
    private String userId;
    private String title;
    /**
     * Set by updateSettingVisibility when userId matches the cached logged-in user. Together with
     * hideTotalRank it decides in onGetTopList whether the "tatal" tab is dropped, so it must be
     * set before the tab list is handled.
     */
    private boolean isSelf = false;
    private boolean hideTotalRank; // 是否隐藏综合排行

    /**
     * Created once in initRankList and handed to the adapter and to every onLoadResult call;
     * onFollowUser searches it to update a consumer's follow flag.
     */
    private ArrayList<RankItem> rankItems;
    /**
     * The tab currently shown. loadRankData requests nothing while it is null, and its type string
     * picks which RankRepository query runs.
     */
    private RankTopItem selectedTop;

    /**
     * Every reload sets pageOffset back to pageStart (0) and asks for up to pageSize (100) rows
     * per request.
     */
    private final int pageStart = 0;
    private final int pageSize = 100;
    private int pageOffset = pageStart;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // A missing USERID leaves userId null, and afterOnCreate then closes the screen;
        // HIDETOTALRANK defaults to false when absent.
        userId = intent.getStringExtra("USERID");
        hideTotalRank = intent.getBooleanExtra("HIDETOTALRANK", false);
        title = intent.getStringExtra("TITLE");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        rankSubTopView = (RankSubTopView) findViewById(R.id.rankSubTopView);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
        titleView = (TextView) findViewById(R.id.tv_title);
        underListView = findViewById(R.id.v_under_list);
        emptyView = (RelativeLayout) findViewById(R.id.emptyTxtRL);
        settingLayout = (RelativeLayout) findViewById(R.id.settingRL);
        totalSwitch = (SwitchButton) findViewById(R.id.sb_total_on);
        emptyImage = (ImageView) findViewById(R.id.iv_rank_empty);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        pullLayout.setPullableView(recyclerView);
        // Foot pulling is off, so the pull listener only serves pull-to-refresh from the top.
        pullLayout.setCanPullFoot(false);
        pullLayout.setDelayDist(150.0f);

        // An empty or null TITLE keeps whatever text the layout gives the title view.
        if (!StringUtil.isEmptyOrNull(title)) {
            titleView.setText(title);
        }

        // The under-list view and the empty placeholder are both pushed down by 84% of the screen
        // width. For example, on a 1080 px wide screen, topMargin = (int)(1080 × 0.84) = 907 px.
        if (underListView != null) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) underListView.getLayoutParams();
            layoutParams.topMargin = (int) (DisplayUtil.getDisplayMetrics(this).widthPixels * 0.84f);
        }

        if (emptyView != null) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
            layoutParams.topMargin = (int) (DisplayUtil.getDisplayMetrics(this).widthPixels * 0.84f);
        }

    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_contribution);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        // A refresh pull restarts loading from the first page via reloadFromStart.
        pullLayout.setPullListener(new UserContributionPullListener(this));
        if (totalSwitch != null) {
            totalSwitch.setOnCheckedChangeListener(new TotalRankSwitchListener(this));
        }
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Without a user id there is nothing to query, so the screen closes before any presenter
        // or repository is created.
        if (StringUtil.isEmptyOrNull(userId)) {
            finish();
            return;
        }
        // Runs before initSubTopView so isSelf is already known when the tab list arrives and
        // onGetTopList decides whether to filter it.
        updateSettingVisibility();
        initSubTopView();
    }

    private void updateSettingVisibility() {
        // userId is non-null here because afterOnCreate returned earlier otherwise.
        // setCheckedNoEvent restores the stored totalrank_show flag without firing the switch's
        // change listener.
        if (userId.equals(UserCache.getInstance().getCache().userid)) {
            isSelf = true;
            if (settingLayout != null) {
                settingLayout.setVisibility(View.VISIBLE);
            }
            if (totalSwitch != null) {
                totalSwitch.setCheckedNoEvent(UserCache.getInstance().getCache().totalrank_show);
            }
        } else {
            isSelf = false;
            if (settingLayout != null) {
                settingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before the base onCreate lets subscribers receive any event posted while it
        // runs; onDestroy unregisters before the base teardown.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Drops the loader, presenter and adapter references and clears the adapter's bitmap
        // before unregistering from EventBus.
        if (rankDataLoader != null) {
            rankDataLoader = null;
        }
        if (subTopPresenter != null) {
            subTopPresenter = null;
        }
        if (rankListAdapter != null) {
            rankListAdapter.setBitmap(null);
            rankListAdapter = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initRankList() {
        // Called on every loadRankData but builds the list and adapter only the first time; later
        // calls reuse them.
        if (rankItems == null) {
            rankItems = new ArrayList<>();
        }
        if (rankListAdapter == null) {
            rankListAdapter = new RankListAdapter(this);
            rankListAdapter.setListType(17);
            rankListAdapter.setSpanCount(4);
            rankListAdapter.setItemStyle(1);
            rankListAdapter.setList(rankItems);
            rankListAdapter.setRecyclerView(recyclerView);
            rankListAdapter.initList();
        }
    }

    private void loadRankData() {
        initRankList();
        if (rankDataLoader == null) {
            rankDataLoader = new RankRepository(getApplication());
        }
        // The adapter and repository already exist at this point, but until a tab has been chosen
        // no query is sent.
        if (selectedTop == null) {
            return;
        }
        // Dispatches on the tab's type: "day", "week", "month" or "tatal". Any other type sends no
        // request, and each query gets the same offset, page size and user id.
        if ("day".equals(selectedTop.type)) {
            rankDataLoader.loadPersonDayRank(pageOffset, pageSize, userId);
        } else if ("week".equals(selectedTop.type)) {
            rankDataLoader.loadPersonWeekRank(pageOffset, pageSize, userId);
        } else if ("month".equals(selectedTop.type)) {
            rankDataLoader.loadPersonMonthRank(pageOffset, pageSize, userId);
        } else if ("tatal".equals(selectedTop.type)) {
            rankDataLoader.loadPersonTotalRank(pageOffset, pageSize, userId);
        }
    }

    private void initSubTopView() {
        if (subTopPresenter == null) {
            subTopPresenter = new RankSubTopPresenter(this.getApplication(), this);
        }
        // The source id must be set before refreshTop so the presenter knows which tab list to
        // fetch for this screen.
        subTopPresenter.setSourceId(RankSubTopPresenter.SOURCE_USER_CONTRIBUTION);
        subTopPresenter.refreshTop();
    }

    /**
     * 刷新列表
     */
    final void reloadFromStart() {
        pageOffset = pageStart;
        loadRankData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserData data) {// 关注或取消关注人员
        // Only the first item whose consumer id matches the followed user is updated, then the
        // adapter is told the data changed. An unselected tab or an empty list ends the handler
        // with no change.
        if (ListUtil.isEmptyOrNull(rankItems)) {
            return;
        }
        for (RankItem item : rankItems) {
            try {
                if (selectedTop == null) {
                    return;
                }
                User consumer = item.getConsumer();
                if (data.userid.equals(consumer.id)) {
                    consumer.is_follow = data.isfollow;
                    rankListAdapter.notifyDataChanged();
                    return;
                }
            } catch (Exception e) {
                // 跳过无法匹配的条目
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalRankToggle(RankTotalToggleData data) {
        // Mirrors the new state on the switch without firing its listener, then writes
        // totalrank_show into the cached user and saves it.
        totalSwitch.setCheckedNoEvent(data.isOn);
        UserCache cache = UserCache.getInstance().getCache();
        cache.totalrank_show = data.isOn;
        UserCache.getInstance().saveCache(cache);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankListResult(UserContributionData data) {
        // Results that arrive while the screen is not active are dropped.
        if (!isActive) {
            return;
        }
        rankListAdapter.onLoadResult(pullLayout, rankItems, pageOffset, pageSize, pageStart, data.list);
        if (underListView != null) {
            underListView.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            // An empty or null page shows the placeholder and loads rank_empty into its image.
            // Otherwise INVISIBLE hides it while still keeping its space in the layout.
            if (ListUtil.isEmptyOrNull(data.list)) {
                emptyView.setVisibility(View.VISIBLE);
                if (emptyImage != null) {
                    ImageLoader.loadImage(this, emptyImage, R.drawable.rank_empty);
                }
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTopList(UserContributionSubTopData data) {
        if (!isActive) {
            return;
        }
        // Only when a visitor views a user who hides the total rank, the first "tatal" item is
        // removed from the delivered list itself. The loop breaks right after the removal, so the
        // for-each iterator never advances over the changed list.
        if (!isSelf && hideTotalRank && !ListUtil.isEmptyOrNull(data.items)) {
            for (RankTopItem item : data.items) {
                if (item.type.equals("tatal")) {
                    data.items.remove(item);
                    break;
                }
            }
        }
        // After binding, the view's selected tab is read back as selectedTop, so the view decides
        // which tab loads first.
        rankSubTopView.setTopMode("user");
        rankSubTopView.bindItems(this, data.items);
        selectedTop = rankSubTopView.getSelectedTop();
        reloadFromStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(UserContributionSubItemSelectData data) {
        if (!isActive) {
            return;
        }
        // On a tab click the list is scrolled to the top before reloading, so the new ranking
        // starts at its first row.
        selectedTop = data.item;
        scrollListToTop();
        reloadFromStart();
    }


    /**
     * Package-private so helper classes in this package can call it; the SwitchHelper is created
     * on first use and reused afterwards.
     */
    void setTotalRankShow(boolean isOn) {
        if (totalRankSwitchHelper == null) {
            totalRankSwitchHelper = new SwitchHelper(getApplication());
        }
        totalRankSwitchHelper.setRankTotalShow(this, isOn);
    }

    /**
     * 切换模块时滚到到顶部
     */
    private void scrollListToTop() {
        // Does nothing when there are no rows. stopScroll runs first so an ongoing fling cannot
        // carry the list away from position 0 after the jump.
        if (!ListUtil.isEmptyOrNull(rankItems)) {
            if (recyclerView != null) {
                recyclerView.stopScroll();
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent becomes a bare intent with no extras. The launched screen then has no
        // USERID and closes itself in afterOnCreate.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, UserContributionActivity.class);
        activity.startActivity(intent);
    }
}
