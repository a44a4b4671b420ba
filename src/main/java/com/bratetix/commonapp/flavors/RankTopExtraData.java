/*
 * Builds further ranking tab lists as responses with code "200", using labels from Resources. They
 * are a one-tab sign list, a two-tab jiazu list and a one-tab room list. Each method builds its
 * list from scratch and marks exactly one added entry with defaulton "1". Type keys such as zhubo
 * and tuhao are the same as in RankTopData2, and both classes produce the same item and response
 * types.
 */
package com.bratetix.commonapp.flavors;

import android.content.res.Resources;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonapp.pojo.rank.top.RankTopListResponse;

import java.util.ArrayList;

public class RankTopExtraData {
    /**
     * The returned data holds only the sign entry, which is the default, so the list has size 1.
     */
    public static RankTopListResponse getRankSignTopList(Resources resources) {
        RankTopListResponse response = new RankTopListResponse();
        response.setCode("200");
        ArrayList<RankTopItem> topItems = new ArrayList<>();
        RankTopItem dayItem = new RankTopItem();
        dayItem.name = resources.getString(R.string.rank_top_day);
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

        RankTopItem zhuboItem = new RankTopItem();
        zhuboItem.name = resources.getString(R.string.rank_top_zhubo);
        zhuboItem.type = "zhubo";

        RankTopItem tuhaoItem = new RankTopItem();
        tuhaoItem.name = resources.getString(R.string.rank_top_tuhao);
        tuhaoItem.type = "tuhao";

        RankTopItem gameItem = new RankTopItem();
        gameItem.name = resources.getString(R.string.rank_top_game);
        gameItem.type = "game";

        RankTopItem giftItem = new RankTopItem();
        giftItem.name = resources.getString(R.string.rank_top_gift);
        giftItem.type = "gift";

        RankTopItem signItem = new RankTopItem();
        signItem.name = resources.getString(R.string.rank_top_sign);
        signItem.type = "sign";
        // This flag is set on the one item that is added below.
        signItem.defaulton = "1";

        topItems.add(signItem);
        response.data = topItems;
        return response;
    }

    /**
     * Produces the same two entries as RankTopData2.getRankZhuboJiazuTopList: zhubo with the jiazu
     * label at index 0 as the default, and tuhao with the jiazu label at index 1.
     */
    public static RankTopListResponse getRankZhuboJiazuExtraTopList(Resources resources) {
        RankTopListResponse response = new RankTopListResponse();
        response.setCode("200");
        ArrayList<RankTopItem> topItems = new ArrayList<>();
        RankTopItem dayItem = new RankTopItem();
        dayItem.name = resources.getString(R.string.rank_top_day);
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

        RankTopItem zhuboItem = new RankTopItem();
        zhuboItem.name = resources.getString(R.string.rank_top_zhubo_jiazu);
        zhuboItem.type = "zhubo";

        RankTopItem tuhaoItem = new RankTopItem();
        tuhaoItem.name = resources.getString(R.string.rank_top_tuhao_jiazu);
        tuhaoItem.type = "tuhao";
        // The flag is set after both items are built. What matters is that it lands on zhubo, the
        // first element added.
        zhuboItem.defaulton = "1";

        topItems.add(zhuboItem);
        topItems.add(tuhaoItem);

        response.data = topItems;
        return response;
    }

    /**
     * Room ranking list whose data holds a single room_meili entry marked as the default. Its
     * label comes from room_rank_meili_title_1.
     */
    public static RankTopListResponse getRoomRankMeiliTopList(Resources resources) {
        RankTopListResponse response = new RankTopListResponse();
        response.setCode("200");
        ArrayList<RankTopItem> topItems = new ArrayList<>();
        RankTopItem coItem = new RankTopItem();
        coItem.name = resources.getString(R.string.room_rank_contribute_title);
        coItem.type = "room_co_new";

        RankTopItem meiliItem = new RankTopItem();
        meiliItem.name = resources.getString(R.string.room_rank_meili_title_1);
        meiliItem.type = "room_meili";
        meiliItem.defaulton = "1";

        // With one entry, index 0 is both the only tab and the default.
        topItems.add(meiliItem);
        response.data = topItems;
        return response;
    }

}
