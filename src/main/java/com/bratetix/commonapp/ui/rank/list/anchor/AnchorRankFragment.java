/*
 * Feeds the shared ranking list with anchor rankings by period. createTops supplies the period
 * tabs, load chooses one of six repository requests from the tab's type and whether the fragment
 * has a clan id, and the result comes back later as a ZhuBoRankData event that onRankResult hands
 * to the base class's onRankList.
 */
package com.bratetix.commonapp.ui.rank.list.anchor;

import com.bratetix.commonapp.module.rank.data.ZhuBoRankData;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonapp.rank.RankRepository;
import com.bratetix.commonapp.ui.rank.list.RankListFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播榜：日、周、月三个子页，有家族 id 时是家族主播榜。
 */
public class AnchorRankFragment extends RankListFragment {

    @Override
    protected ArrayList<RankTopItem> createTops() {
        return periodTops();
    }

    @Override
    protected int dataMode(RankTopItem top) {
        // Every period tab uses the same data mode, 0, so the choice never depends on the selected
        // tab.
        return 0;
    }

    @Override
    protected void load(RankRepository repository, RankTopItem top, int page, int num) {
        String type = top.type;
        if (isClan()) {
            // Anything other than the week or month type, including a null or unknown type, falls
            // through to the day request below; the clan branch also passes clanId.
            if (RankTopItem.TYPE_WEEK.equals(type)) {
                repository.loadClanWeekAnchorRank(page, num, clanId);
            } else if (RankTopItem.TYPE_MONTH.equals(type)) {
                repository.loadClanMonthAnchorRank(page, num, clanId);
            } else {
                repository.loadClanDayAnchorRank(page, num, clanId);
            }
        } else {
            // Without a clan id, the same three-way choice goes to the platform-wide received
            // rankings, which take only page and num.
            if (RankTopItem.TYPE_WEEK.equals(type)) {
                repository.loadReceivedWeekAnchorRank(page, num);
            } else if (RankTopItem.TYPE_MONTH.equals(type)) {
                repository.loadReceivedMonthAnchorRank(page, num);
            } else {
                repository.loadReceivedDayAnchorRank(page, num);
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, so onRankList can touch views; every
     * ZhuBoRankData this subscriber receives is shown, whichever request produced it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankResult(ZhuBoRankData data) {
        onRankList(data.list);
    }
}
