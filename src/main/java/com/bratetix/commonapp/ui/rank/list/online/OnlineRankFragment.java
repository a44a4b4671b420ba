/*
 * Feeds the shared ranking list with online-time rankings for the periods that periodTops
 * supplies. There is no clan branch: load maps the tab type to the week, month or day request, and
 * the OnlineRankData event that comes back is passed to onRankList on the main thread.
 */
package com.bratetix.commonapp.ui.rank.list.online;

import com.bratetix.commonapp.module.rank.data.OnlineRankData;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonapp.rank.RankRepository;
import com.bratetix.commonapp.ui.rank.list.RankListFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 在线时长榜：日、周、月三个子页，每行显示在线的天、小时、分钟。
 */
public class OnlineRankFragment extends RankListFragment {

    @Override
    protected ArrayList<RankTopItem> createTops() {
        return periodTops();
    }

    @Override
    protected int dataMode(RankTopItem top) {
        // Every tab uses data mode 3, whatever the period.
        return 3;
    }

    @Override
    protected void load(RankRepository repository, RankTopItem top, int page, int num) {
        // The week and month types are matched exactly; any other type, null included, loads the
        // day ranking.
        if (RankTopItem.TYPE_WEEK.equals(top.type)) {
            repository.loadOnlineWeekRank(page, num);
        } else if (RankTopItem.TYPE_MONTH.equals(top.type)) {
            repository.loadOnlineMonthRank(page, num);
        } else {
            repository.loadOnlineDayRank(page, num);
        }
    }

    /**
     * Delivered on the main thread; each OnlineRankData received goes straight to the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankResult(OnlineRankData data) {
        onRankList(data.list);
    }
}
