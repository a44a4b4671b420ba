/*
 * Feeds the shared ranking list with rich-user rankings for the periods from periodTops. load
 * first splits on isClan, then on the tab's type, which gives six possible requests. The clan
 * requests pass clanId along with page and num. Whichever request answers posts a TuHaoRankData
 * event, and onRankResult passes its list to onRankList on the main thread.
 */
package com.bratetix.commonapp.ui.rank.list.wealth;

import com.bratetix.commonapp.module.rank.data.TuHaoRankData;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonapp.rank.RankRepository;
import com.bratetix.commonapp.ui.rank.list.RankListFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 土豪榜：日、周、月三个子页，有家族 id 时是家族富豪榜。
 */
public class WealthRankFragment extends RankListFragment {

    @Override
    protected ArrayList<RankTopItem> createTops() {
        return periodTops();
    }

    @Override
    protected int dataMode(RankTopItem top) {
        // Every tab uses data mode 1, the same mode the period fragments give their rich tab.
        return 1;
    }

    @Override
    protected void load(RankRepository repository, RankTopItem top, int page, int num) {
        String type = top.type;
        if (isClan()) {
            // Week and month are matched exactly; any other type, null included, goes to the clan
            // day request.
            if (RankTopItem.TYPE_WEEK.equals(type)) {
                repository.loadClanWeekRichUser(page, num, clanId);
            } else if (RankTopItem.TYPE_MONTH.equals(type)) {
                repository.loadClanMonthRichList(page, num, clanId);
            } else {
                repository.loadClanDayRichList(page, num, clanId);
            }
        } else {
            // The platform branch repeats the same type choice but uses requests that take no clan
            // id.
            if (RankTopItem.TYPE_WEEK.equals(type)) {
                repository.loadRichPlatformWeekRank(page, num);
            } else if (RankTopItem.TYPE_MONTH.equals(type)) {
                repository.loadRichPlatformMonthRank(page, num);
            } else {
                repository.loadRichPlatformDayRank(page, num);
            }
        }
    }

    /**
     * Delivered on the main thread; each TuHaoRankData received replaces or extends the list
     * through onRankList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankResult(TuHaoRankData data) {
        onRankList(data.list);
    }
}
