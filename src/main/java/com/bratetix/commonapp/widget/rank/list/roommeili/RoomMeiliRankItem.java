/*
 * Shows the charm rank for one id, reusing the list, period and repository handling it inherits
 * and changing only what is requested and which result it accepts. A period change calls load.
 * Results arrive as MeiLiRankData events on the main thread, and onCharmResult passes their list
 * to showList.
 */
package com.bratetix.commonapp.widget.rank.list.roommeili;

import com.bratetix.commonapp.module.rank.data.MeiLiRankData;
import com.bratetix.commonapp.module.rank.data.UserContributionData;
import com.bratetix.commonapp.widget.rank.list.roomco.RoomCoRankItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 魅力榜一页：日、周、月、总四个榜，按用户 id 查
 */
public class RoomMeiliRankItem extends RoomCoRankItem {

    public RoomMeiliRankItem(String id) {
        super(id);
    }

    /**
     * Any period other than DAY, WEEK or MONTH loads the total rank. Every request passes 0, 50
     * and the id.
     */
    @Override
    protected void load(int period) {
        if (period == DAY) {
            repository.loadCharmDayRank(0, 50, id);
        } else if (period == WEEK) {
            repository.loadCharmWeekRank(0, 50, id);
        } else if (period == MONTH) {
            repository.loadCharmMonthRank(0, 50, id);
        } else {
            repository.loadCharmTotalRank(0, 50, id);
        }
    }

    @Override
    public void onContributionResult(UserContributionData data) {
        // 贡献榜的结果不属于魅力榜
    }

    /**
     * EventBus delivers this on the main thread, so showList can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCharmResult(MeiLiRankData data) {
        showList(data.list);
    }
}
