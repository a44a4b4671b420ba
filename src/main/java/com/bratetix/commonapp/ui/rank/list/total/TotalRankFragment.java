/*
 * Feeds the shared ranking list with all-time rankings: four requests chosen by the anchor or rich
 * tab and by the clan flag. onRankResult differs from the other period fragments because it drops
 * platform results whose hashCode field does not equal this fragment's hashCode(), so an answer
 * meant for another instance is not shown.
 */
package com.bratetix.commonapp.ui.rank.list.total;

import com.bratetix.commonapp.module.rank.data.TotalRankData;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonapp.rank.RankRepository;
import com.bratetix.commonapp.ui.rank.list.RankListFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 总榜：主播榜和土豪榜两个子页，有家族 id 时是家族成员的魅力榜和富豪榜。
 */
public class TotalRankFragment extends RankListFragment {

    @Override
    protected ArrayList<RankTopItem> createTops() {
        return anchorRichTops();
    }

    @Override
    protected int dataMode(RankTopItem top) {
        // The anchor tab uses data mode 0 and the rich tab uses 1.
        return isAnchor(top) ? 0 : 1;
    }

    @Override
    protected void load(RankRepository repository, RankTopItem top, int page, int num) {
        // The anchor side takes clan charm with clanId, or the platform received-gift total
        // ranking.
        if (isAnchor(top)) {
            if (isClan()) {
                repository.loadClanTotalCharm(page, num, clanId);
            } else {
                repository.loadReceivedTotalRank(page, num);
            }
        } else {
            // The rich side takes clan rich with clanId, or the platform total ranking.
            if (isClan()) {
                repository.loadClanTotalRich(page, num, clanId);
            } else {
                repository.loadPlatformTotalRank(page, num);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankResult(TotalRankData data) {
        // Only the platform loads stamp the hash; the clan loads leave it as it was.
        if (!isClan() && data.hashCode != hashCode()) {
            // A platform answer stamped for a different fragment instance stops here and leaves
            // the current list untouched.
            return;
        }
        onRankList(data.list);
    }
}
