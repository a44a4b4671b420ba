/*
 * Shows a room's ranking screen: a top bar of rank categories above a swipeable pager with one
 * ranking page per category. It reads the user id, room number and hide-total flag from the
 * intent, then asks a RankTopPresenter to load the room's top list. The result comes back as a
 * RankTopData event on the main thread through EventBus. onGetTopList keeps only the three known
 * types, gives them to the top bar and builds the pages from the same list. Selection is mirrored
 * both ways: a top-bar click posts ItemSelectData, which moves the pager, and a page change calls
 * selectItem on the top bar with that index.
 */
package com.bratetix.commonapp.module.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.rank.topview.ItemSelectData;
import com.bratetix.commonapp.module.rank.topview.RankTopData;
import com.bratetix.commonapp.module.rank.topview.RankTopPresenter;
import com.bratetix.commonapp.module.rank.topview.RankTopView;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.widget.rank.list.roomco.RoomCoRankItem;
import com.bratetix.commonapp.widget.rank.list.roommeili.RoomMeiliRankItem;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.ui.base.BaseClickActivity;

import java.util.ArrayList;

import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomRankActivity extends BaseTitleActivity implements BaseActivity2, ViewPager.OnPageChangeListener {

    private ImageView backButton;
    private RankTopView topView;
    private ConvenientBanner banner;
    private RankPagerAdapter pagerAdapter;
    private RankTopPresenter topPresenter;
    private String userId;
    private String roomNumber;
    private ArrayList<BaseClickActivity> rankItems;
    private boolean hideTotalRank;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Any missing extra leaves userId or roomNumber null, and hideTotalRank defaults to false,
        // which shows the total rank.
        userId = intent.getStringExtra("USERID");
        roomNumber = intent.getStringExtra("ROOMNUMBER");
        hideTotalRank = intent.getBooleanExtra("HIDETOTALRANK", false);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        topView = (RankTopView) findViewById(R.id.rankTopView);
        banner = (ConvenientBanner) findViewById(R.id.cb_rank);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_rank);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        backButton.setOnClickListener(this);
        banner.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTopView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subscribing before super.onCreate puts the subscription in place before any of the base
        // class's creation work runs. onDestroy removes it, so rank events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initTopView() {
        // The presenter is created once and reused if initData runs again; each call still
        // triggers a fresh load.
        if (topPresenter == null) {
            topPresenter = new RankTopPresenter(getApplication(), this);
        }
        topPresenter.loadRoomTopList();
    }

    private int currentIndex;

    /**
     * 获取到数据以后，初始化页面
     */
    private void buildPages(ArrayList<RankTopItem> items) {
        // The list is cleared on each RankTopData event, so a second event replaces the pages.
        if (rankItems == null) {
            // Both branches leave an empty list, and the adapter built below wraps this same list.
            rankItems = new ArrayList<>();
        } else {
            rankItems.clear();
        }
        // The reset makes the first page the default when no item is marked selected. If several
        // are marked, the last one wins. For example, with items [room_co, room_meili (selected)],
        // currentIndex ends at 1.
        currentIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            RankTopItem topItem = items.get(i);
            if (topItem.selected) {
                currentIndex = i;
            }
            // Only these three types reach here (onGetTopList drops others), so page indexes line
            // up with the top bar's items, as currentIndex and onPageSelected assume.
            if ("room_co".equals(topItem.type)) {
                // Each type gets a different key: room_co pages use userId, room_co_new pages use
                // roomNumber plus the new-rank flag, and room_meili pages use userId and ignore
                // hideTotalRank.
                RoomCoRankItem rankItem = new RoomCoRankItem(userId);
                rankItem.setHideTotalRank(hideTotalRank);
                rankItems.add(rankItem);
            } else if ("room_co_new".equals(topItem.type)) {
                RoomCoRankItem rankItem = new RoomCoRankItem(roomNumber);
                rankItem.setHideTotalRank(hideTotalRank);
                rankItem.setNewRank(true);
                rankItems.add(rankItem);
            } else if ("room_meili".equals(topItem.type)) {
                RoomMeiliRankItem rankItem = new RoomMeiliRankItem(userId);
                rankItems.add(rankItem);
            }
        }
        pagerAdapter = new RankPagerAdapter(this, getSupportFragmentManager(), rankItems);
        banner.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive in the pager.
        banner.getViewPager().setOffscreenPageLimit(1);
        // Opens on the page whose top item came marked as selected.
        banner.setCurrentItem(currentIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTopList(RankTopData data) {
        ArrayList<RankTopItem> knownItems = new ArrayList<>();
        for (RankTopItem item : data.items) {
            if ("room_co".equals(item.type) || "room_co_new".equals(item.type) || "room_meili".equals(item.type)) {
                knownItems.add(item);
            }
        }
        // The top bar and the pages receive the same filtered list, so top item i and page i
        // always refer to the same category.
        topView.setData(this, knownItems);
        buildPages(knownItems);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        // data.position is used directly as a page index, which depends on the one-to-one ordering
        // set up in onGetTopList.
        banner.setCurrentItem(data.position);
    }

    /**
     * ViewpagerChange
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors swipes into the top bar so its highlight follows the visible page.
        topView.selectItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private class RankPagerAdapter extends BaseFragmentPagerAdapter<BaseClickActivity> {

        public RankPagerAdapter(Context context, FragmentManager manager, ArrayList<BaseClickActivity> activityList) {
            super(context, manager, activityList);
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced, so callers may navigate without extras. Otherwise the
        // caller's extras, such as USERID or ROOMNUMBER, reach initIntent unchanged.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, RoomRankActivity.class);
        activity.startActivity(intent);
    }
}
