/*
 * Builds one ranking tab per gift. createTops only starts a gift-tag request and returns null.
 * When the RankGiftsStatus event comes back, onGiftTags builds a tab from each gift's name and id
 * and passes the tabs to showTops. Choosing a tab then runs load with the gift id, and the
 * GiftRankData result is handed to onRankList.
 */
package com.bratetix.commonapp.ui.rank.list.gift;

import com.bratetix.commonapp.module.rank.data.GiftRankData;
import com.bratetix.commonapp.module.taglist.TagListController;
import com.bratetix.commonapp.module.taglist.rank.RankGiftsStatus;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.rank.RankRepository;
import com.bratetix.commonapp.ui.rank.list.RankListFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 礼物之星榜：每种礼物一个子页，列出收到这种礼物最多的人。
 */
public class GiftRankFragment extends RankListFragment {
    /**
     * Created lazily on the first createTops call, then reused so each later call only reissues
     * loadRankGifts.
     */
    private TagListController tagLoader;

    @Override
    protected ArrayList<RankTopItem> createTops() {
        if (tagLoader == null) {
            // This needs an attached fragment, because getActivity() is dereferenced without a
            // null check.
            tagLoader = new TagListController(getActivity().getApplication());
        }
        tagLoader.loadRankGifts();
        // Returning null leaves the tab strip empty until onGiftTags supplies the gifts.
        return null;
    }

    @Override
    protected int dataMode(RankTopItem top) {
        return 2;
    }

    @Override
    protected void load(RankRepository repository, RankTopItem top, int page, int num) {
        // top.type carries the gift_id set in onGiftTags, which picks the gift to rank receivers
        // for.
        repository.loadGiftReceiverRank(page, num, top.type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftTags(RankGiftsStatus status) {
        // The event is skipped when it carries no tags, or when a tab is already selected, so an
        // existing selection is never replaced.
        if (status.tags == null || selectedTop != null) {
            return;
        }
        ArrayList<RankTopItem> tops = new ArrayList<>();
        for (TagItem tag : status.tags) {
            RankTopItem top = new RankTopItem();
            top.name = tag.gift_name;
            // gift_name and gift_id are used here, not the generic name and id fields the game
            // tags use.
            top.type = tag.gift_id;
            tops.add(top);
        }
        showTops(tops);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankResult(GiftRankData data) {
        onRankList(data.list);
    }
}
