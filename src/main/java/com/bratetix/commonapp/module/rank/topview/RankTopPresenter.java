/*
 * Turns one of the flavor tab lists into RankTopData and posts it on the EventBus. The four load
 * methods differ only in which list they fetch, and all of them end in post(). That method drops
 * failed or empty responses and resets each tab's selection from its default flag.
 */
package com.bratetix.commonapp.module.rank.topview;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.flavors.RankTopData2;
import com.bratetix.commonapp.flavors.RankTopExtraData;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonapp.pojo.rank.top.RankTopListResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds the tabs of the rank screens from the flavor lists and posts them as RankTopData; the
 * item the list marks default is selected.
 */
public class RankTopPresenter {
    private Application application;
    private Activity activity;
    /**
     * A single instance reused for every post, so a subscriber that holds on to it sees its items
     * replaced by the next load.
     */
    private final RankTopData data = new RankTopData();

    public RankTopPresenter(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    /**
     * 排行榜首页：主播榜、土豪榜
     */
    public void loadTopList() {
        post(RankTopData2.getRankZhuboTopList(activity.getResources()));
    }

    /**
     * 家族排行
     */
    public void loadClanTopList() {
        post(RankTopData2.getRankZhuboJiazuTopList(activity.getResources()));
    }

    /**
     * 群签到排行
     */
    public void loadSignTopList() {
        post(RankTopExtraData.getRankSignTopList(activity.getResources()));
    }

    /**
     * 房间排行
     */
    public void loadRoomTopList() {
        post(RankTopExtraData.getRoomRankMeiliTopList(activity.getResources()));
    }

    private void post(RankTopListResponse response) {
        // A null response, a non-"200" code or missing data posts nothing, and subscribers keep
        // the tabs they last received.
        if (response == null || !"200".equals(response.getApi_code()) || response.data == null) {
            return;
        }
        for (RankTopItem item : response.data) {
            // The selection is rebuilt from isDefaultOn on every load, so the default tab is the
            // selected one in each post.
            item.selected = item.isDefaultOn();
        }
        data.items = response.data;
        EventBus.getDefault().post(data);
    }
}
