/*
 * Feeds the shared ranking list with monthly rankings. Each tab from anchorRichTops is either the
 * anchor side or the rich side, and isClan picks between the clan request with clanId and the
 * platform request. The chosen request answers later with a MonthRankData event, which
 * onRankResult passes to onRankList on the main thread.
 */
package com.bratetix.commonapp.ui.rank.list.month;

import com.bratetix.commonapp.module.rank.data.MonthRankData;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonapp.rank.RankRepository;
import com.bratetix.commonapp.ui.rank.list.RankListFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 月榜：主播榜和土豪榜两个子页，有家族 id 时是家族成员的魅力榜和富豪榜。
 */
public class MonthRankFragment extends RankListFragment {

    @Override
    protected ArrayList<RankTopItem> createTops() {
        return anchorRichTops();
    }

    @Override
    protected int dataMode(RankTopItem top) {
        // The anchor tab uses data mode 0 and the rich tab uses 1; the clan and platform variants
        // share the same mode.
        return isAnchor(top) ? 0 : 1;
    }

    @Override
    protected void load(RankRepository repository, RankTopItem top, int page, int num) {
        // The anchor side takes the clan charm request when a clan id applies and the platform
        // received-gift monthly ranking otherwise.
        if (isAnchor(top)) {
            if (isClan()) {
                repository.loadClanMonthCharm(page, num, clanId);
            } else {
                repository.loadReceivedMonthRank(page, num);
            }
        } else {
            // The rich side takes the clan rich request with clanId, or the platform monthly
            // ranking without one.
            if (isClan()) {
                repository.loadClanMonthRich(page, num, clanId);
            } else {
                repository.loadPlatformMonthRank(page, num);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankResult(MonthRankData data) {
        onRankList(data.list);
    }
}
