/*
 * Builds the ranking tab lists as response objects with code "200", with localized labels read
 * from Resources. There are two list shapes: a two-tab list with types zhubo and tuhao, using
 * plain or jiazu labels, and a three-tab period list of day, week and month. In every list the
 * first tab carries defaulton "1". The alias and fallback methods delegate to
 * getRankPeriodDefaultTopList, so they return equal lists that are built separately.
 */
package com.bratetix.commonapp.flavors;

import android.content.res.Resources;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonapp.pojo.rank.top.RankTopListResponse;

import java.util.ArrayList;

public class RankTopData2 {
    /**
     * Uses the same type keys as getRankZhuboJiazuTopList; only the label strings differ, so code
     * that switches on type treats both lists alike.
     */
    public static RankTopListResponse getRankZhuboTopList(Resources resources) {
        RankTopListResponse response = new RankTopListResponse();
        response.setCode("200");
        ArrayList<RankTopItem> topItems = new ArrayList<>();
        RankTopItem zhuboItem = new RankTopItem();
        // zhubo, added at index 0, is the default; tuhao follows at index 1 without the flag.
        zhuboItem.defaulton = "1";
        zhuboItem.name = resources.getString(R.string.rank_top_zhubo);
        zhuboItem.type = "zhubo";
        RankTopItem tuhaoItem = new RankTopItem();
        tuhaoItem.name = resources.getString(R.string.rank_top_tuhao);
        tuhaoItem.type = "tuhao";


        topItems.add(zhuboItem);
        topItems.add(tuhaoItem);
        response.data = topItems;
        return response;
    }

    /**
     * Has the same layout as getRankZhuboTopList but uses the jiazu label resources. The type keys
     * stay zhubo and tuhao, so only the displayed text changes.
     */
    public static RankTopListResponse getRankZhuboJiazuTopList(Resources resources) {
        RankTopListResponse response = new RankTopListResponse();
        response.setCode("200");
        ArrayList<RankTopItem> topItems = new ArrayList<>();
        RankTopItem zhuboItem = new RankTopItem();
        zhuboItem.defaulton = "1";
        zhuboItem.name = resources.getString(R.string.rank_top_zhubo_jiazu);
        zhuboItem.type = "zhubo";
        RankTopItem tuhaoItem = new RankTopItem();
        tuhaoItem.name = resources.getString(R.string.rank_top_tuhao_jiazu);
        tuhaoItem.type = "tuhao";


        topItems.add(zhuboItem);
        topItems.add(tuhaoItem);
        response.data = topItems;
        return response;
    }

    /**
     * Returns day, week and month in that order, with day preselected. Every label id looked up
     * here must resolve, or Resources throws.
     */
    public static RankTopListResponse getRankPeriodTopList(Resources resources) {
        RankTopListResponse response = new RankTopListResponse();
        response.setCode("200");
        ArrayList<RankTopItem> topItems = new ArrayList<>();
        RankTopItem dayItem = new RankTopItem();
        dayItem.name = resources.getString(R.string.rank_top_day);
        dayItem.defaulton = "1";
        dayItem.type = "day";
        RankTopItem weekItem = new RankTopItem();
        weekItem.name = resources.getString(R.string.rank_top_week);
        weekItem.type = "week";
        RankTopItem monthItem = new RankTopItem();
        monthItem.name = resources.getString(R.string.rank_top_month);
        monthItem.type = "month";

        RankTopItem totalItem = new RankTopItem();
        totalItem.name = resources.getString(R.string.rank_top_total);
        totalItem.type = "tatal";


        // Insertion order sets indices 0, 1 and 2, so position and type key stay paired as day,
        // week and month.
        topItems.add(dayItem);
        topItems.add(weekItem);
        topItems.add(monthItem);
        response.data = topItems;
        return response;
    }

    /**
     * Returns the same three entries as getRankPeriodTopList: day, week and month, with day
     * preselected.
     */
    public static RankTopListResponse getRankPeriodWithTotalTopList(Resources resources) {
        RankTopListResponse response = new RankTopListResponse();
        response.setCode("200");
        ArrayList<RankTopItem> topItems = new ArrayList<>();
        RankTopItem dayItem = new RankTopItem();
        dayItem.name = resources.getString(R.string.rank_top_day);
        dayItem.defaulton = "1";
        dayItem.type = "day";
        RankTopItem weekItem = new RankTopItem();
        weekItem.name = resources.getString(R.string.rank_top_week);
        weekItem.type = "week";
        RankTopItem monthItem = new RankTopItem();
        monthItem.name = resources.getString(R.string.rank_top_month);
        monthItem.type = "month";

        RankTopItem totalItem = new RankTopItem();
        totalItem.name = resources.getString(R.string.rank_top_total);
        totalItem.type = "tatal";


        topItems.add(dayItem);
        topItems.add(weekItem);
        topItems.add(monthItem);
        response.data = topItems;
        return response;
    }

    /**
     * Shared builder behind the alias and fallback methods; its content matches
     * getRankPeriodTopList.
     */
    public static RankTopListResponse getRankPeriodDefaultTopList(Resources resources) {
        RankTopListResponse response = new RankTopListResponse();
        response.setCode("200");
        ArrayList<RankTopItem> topItems = new ArrayList<>();
        RankTopItem dayItem = new RankTopItem();
        dayItem.name = resources.getString(R.string.rank_top_day);
        dayItem.defaulton = "1";
        dayItem.type = "day";
        RankTopItem weekItem = new RankTopItem();
        weekItem.name = resources.getString(R.string.rank_top_week);
        weekItem.type = "week";
        RankTopItem monthItem = new RankTopItem();
        monthItem.name = resources.getString(R.string.rank_top_month);
        monthItem.type = "month";

        RankTopItem totalItem = new RankTopItem();
        totalItem.name = resources.getString(R.string.rank_top_total);
        totalItem.type = "tatal";


        topItems.add(dayItem);
        topItems.add(weekItem);
        topItems.add(monthItem);
        response.data = topItems;
        return response;
    }

    /**
     * Delegates, so each call builds a new response. Any change to getRankPeriodDefaultTopList
     * changes this list too.
     */
    public static RankTopListResponse getRankPeriodAliasTopList(Resources resources) {
        return getRankPeriodDefaultTopList(resources);
    }

    /**
     * Uses the same delegation as getRankPeriodAliasTopList, so the two methods always return
     * equal content.
     */
    public static RankTopListResponse getRankPeriodFallbackTopList(Resources resources) {
        return getRankPeriodDefaultTopList(resources);
    }
}
