/*
 * Builds one ranking tab per game. The game list comes from a tag request rather than being fixed.
 * createTops starts that request and returns no tabs. When the GameShowTagStatus event arrives,
 * onGameTags turns each tag into a tab and calls showTops. After that, load asks the repository
 * for the selected game's ranking, and the GameRankData result comes back through onRankResult.
 */
package com.bratetix.commonapp.ui.rank.list.game;

import com.bratetix.commonapp.module.rank.data.GameRankData;
import com.bratetix.commonapp.module.taglist.TagListController;
import com.bratetix.commonapp.module.taglist.gametag.GameShowTagStatus;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.rank.RankRepository;
import com.bratetix.commonapp.ui.rank.list.RankListFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏英雄榜：每个游戏一个子页，游戏来自游戏直播的标签列表。
 */
public class GameRankFragment extends RankListFragment {
    /**
     * Created on the first createTops call and reused on later calls, so repeated calls do not
     * build a new controller each time.
     */
    private TagListController tagLoader;

    @Override
    protected ArrayList<RankTopItem> createTops() {
        if (tagLoader == null) {
            // getActivity() must be non-null here, so createTops has to run while the fragment is
            // attached.
            tagLoader = new TagListController(getActivity().getApplication());
        }
        tagLoader.loadGameShowTags();
        // Null means no tabs yet; the real tabs arrive asynchronously in onGameTags.
        return null;
    }

    @Override
    protected int dataMode(RankTopItem top) {
        return 4;
    }

    @Override
    protected void load(RankRepository repository, RankTopItem top, int page, int num) {
        // top.type holds the tag id copied in onGameTags, so it names the game to rank.
        repository.loadGameAllRank(page, num, top.type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameTags(GameShowTagStatus status) {
        // The tag list is ignored when it is null, and also once a tab has been selected, so a
        // later tag event cannot rebuild tabs the user is already on.
        if (status.tags == null || selectedTop != null) {
            return;
        }
        ArrayList<RankTopItem> tops = new ArrayList<>();
        for (TagItem tag : status.tags) {
            RankTopItem top = new RankTopItem();
            top.name = tag.name;
            // The tag's id becomes the tab type, and load later sends it to the game ranking
            // request.
            top.type = tag.id;
            tops.add(top);
        }
        showTops(tops);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankResult(GameRankData data) {
        onRankList(data.list);
    }
}
