/*
 * Fetches ranking lists from the app's HTTP API and delivers them as EventBus events. Each public
 * load method creates one of thirteen holder objects on first use, fills request parameters with
 * page and num plus, depending on the method, a type and an identifier, and hands the holder to
 * request. request issues a GET whose RankRequestCallback carries this repository and that holder.
 * notifyRankLists finds the holder by reference, stores the list on it and posts that same
 * instance, so subscribers receive the data class bound to the method that was called. Several
 * methods share one holder, and setSourceId must run before the loads that copy sourceId into a
 * holder.
 */
package com.bratetix.commonapp.rank;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.rank.data.DayRankData;
import com.bratetix.commonapp.module.rank.data.GameRankData;
import com.bratetix.commonapp.module.rank.data.GiftRankData;
import com.bratetix.commonapp.module.rank.data.MeiLiRankData;
import com.bratetix.commonapp.module.rank.data.MonthRankData;
import com.bratetix.commonapp.module.rank.data.OnlineRankData;
import com.bratetix.commonapp.module.rank.data.SignRankData;
import com.bratetix.commonapp.module.rank.data.TotalRankData;
import com.bratetix.commonapp.module.rank.data.TuHaoRankData;
import com.bratetix.commonapp.module.rank.data.UserContributionData;
import com.bratetix.commonapp.module.rank.data.WeekRankData;
import com.bratetix.commonapp.module.rank.data.ZhuBoRankData;
import com.bratetix.commonapp.module.rank.data.ZhuBoTotalContribution;
import com.bratetix.commonapp.pojo.rank.list.RankItem;
import com.bratetix.commonapp.pojo.rank.list.RankListResponse;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps one holder instance per rank family for its whole lifetime. Later loads reuse that
 * instance and overwrite its list, so a subscriber that keeps a posted object will see its list
 * replaced by the next response for any method sharing that holder.
 */
public class RankRepository {

    /**
     * Each holder stays null until the first load method needing it runs. Responses are routed
     * only by comparing the callback's holder against these references. If a field were reassigned
     * while its request was in flight, the response would match nothing and be dropped.
     */
    private DayRankData dayRank;
    /**
     * Shared by the clan week rich, clan week charm, platform week and received week loads. A
     * WeekRankData subscriber cannot tell these apart, and whichever response arrives last leaves
     * its list on the object.
     */
    private WeekRankData weekRank;
    private MonthRankData monthRank;
    /**
     * Shared by the platform total, received total, clan total charm and clan total rich loads.
     * Only the first two refresh its hashCode from sourceId, so the clan loads post whatever tag
     * was set earlier.
     */
    private TotalRankData totalRank;
    private OnlineRankData onlineRank;
    /**
     * Shared by the clan anchor loads on clan_top_minxing and the received anchor loads on
     * plateformreceive. Both families post ZhuBoRankData events.
     */
    private ZhuBoRankData anchorRank;
    private TuHaoRankData richRank;
    private GameRankData gameRank;
    private GiftRankData giftRank;
    private ZhuBoTotalContribution anchorContribution;
    /**
     * Shared by the person, room and activity loads. All of them post UserContributionData, and
     * the tag in hashCode is refreshed only by the total-type and activity variants.
     */
    private UserContributionData userContribution;
    private MeiLiRankData charmRank;
    private SignRankData signRank;

    /**
     * Used only to obtain the HttpHelper instance, both for sending requests and for reporting
     * parse failures.
     */
    private Application application;
    /**
     * Defaults to 0 until setSourceId runs. It is read at request time by five load methods and
     * copied into the holder's hashCode field, not stored per request.
     */
    private int sourceId;

    /**
     * Only stores the Application. No holder exists and no request is sent until a load method is
     * called.
     */
    public RankRepository(Application app) {
        this.application = app;
    }

    /**
     * Queries the person endpoint with the given id and type day. The result is posted as
     * UserContributionData. Unlike the total variant, this does not touch hashCode, so the holder
     * keeps the tag left by an earlier total or activity load.
     */
    public void loadPersonDayRank(int page, int num, String id) {
        if (userContribution == null) {
            userContribution = new UserContributionData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("id", id);
        p.add("type", "day");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/person?", p, userContribution);
    }

    /**
     * Same request shape as the day variant, differing only in type month. The shared holder's
     * hashCode is left unchanged.
     */
    public void loadPersonMonthRank(int page, int num, String id) {
        if (userContribution == null) {
            userContribution = new UserContributionData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("id", id);
        p.add("type", "month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/person?", p, userContribution);
    }

    /**
     * Person ranking over the whole period. This is one of the calls that stamps the holder with
     * the current sourceId before sending.
     */
    public void loadPersonTotalRank(int page, int num, String id) {
        if (userContribution == null) {
            userContribution = new UserContributionData();
        }
        // The tag is copied now, not when the response arrives. For example, setSourceId(7)
        // followed by this call posts an event whose hashCode is 7. A later setSourceId(9) does
        // not alter that pending result unless another stamping load runs first.
        userContribution.hashCode = sourceId;

        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("id", id);
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/person?", p, userContribution);
    }

    /**
     * Week variant of the person ranking. It sends type week and leaves hashCode untouched.
     */
    public void loadPersonWeekRank(int page, int num, String id) {
        if (userContribution == null) {
            userContribution = new UserContributionData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("id", id);
        p.add("type", "week");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/person?", p, userContribution);
    }

    /**
     * Uses the same endpoint and type as loadPersonTotalRank. The result is posted through the
     * anchor contribution holder.
     */
    public void loadAnchorTotalContribution(int page, int num, String id) {
        // anchorContribution is a separate instance from userContribution. The same query as
        // loadPersonTotalRank therefore reaches subscribers as ZhuBoTotalContribution, and no
        // sourceId tag is applied here.
        if (anchorContribution == null) {
            anchorContribution = new ZhuBoTotalContribution();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("id", id);
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/person?", p, anchorContribution);
    }

    /**
     * Clan rich ranking for a week, sent with the clan id as id. It shares weekRank with the charm
     * and platform week loads, so a WeekRankData subscriber receives it without any marker of
     * which endpoint produced it.
     */
    public void loadClanWeekRich(int page, int num, String clanid) {
        if (weekRank == null) {
            weekRank = new WeekRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_fuhao?", p, weekRank);
    }

    /**
     * Differs from loadClanWeekRich only in the endpoint, which is clan_top_minxing instead of
     * clan_top_fuhao. The result is posted through the same weekRank instance.
     */
    public void loadClanWeekCharm(int page, int num, String clanid) {
        if (weekRank == null) {
            weekRank = new WeekRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p, weekRank);
    }

    /**
     * First of the clan anchor loads, all of which post ZhuBoRankData from clan_top_minxing.
     * Across the family the type values sent are day, last_month, month, this_month, total and
     * week. loadClanDayCharm sends this identical query but posts it as DayRankData.
     */
    public void loadClanDayAnchorRank(int page, int num, String clanid) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p, anchorRank);
    }

    /**
     * Sends type last_month, a value distinct from month and this_month. Each string is passed to
     * the server unchanged.
     */
    public void loadClanLastMonthAnchorRank(int page, int num, String clanid) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "last_month");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p, anchorRank);
    }

    /**
     * Month variant of the clan anchor ranking, posted through anchorRank.
     */
    public void loadClanMonthAnchorRank(int page, int num, String clanid) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p, anchorRank);
    }

    /**
     * Sends type this_month alongside the clan id. The result arrives as ZhuBoRankData like its
     * siblings.
     */
    public void loadClanThisMonthAnchorRank(int page, int num, String clanid) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "this_month");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p, anchorRank);
    }

    /**
     * Total variant of the clan anchor ranking. Unlike the platform and received total loads, it
     * does not stamp sourceId into a holder.
     */
    public void loadClanTotalAnchorRank(int page, int num, String clanid) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p, anchorRank);
    }

    /**
     * Week variant of the clan anchor ranking. It shares anchorRank with the received anchor
     * loads.
     */
    public void loadClanWeekAnchorRank(int page, int num, String clanid) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p, anchorRank);
    }

    /**
     * Platform-wide received ranking for the day, sent without any id. It is posted as DayRankData
     * and shares that holder with the platform day and clan day loads.
     */
    public void loadReceivedDayRank(int page, int num) {
        if (dayRank == null) {
            dayRank = new DayRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p, dayRank);
    }

    /**
     * Sends the same endpoint, type and id as loadClanDayAnchorRank. Only the holder differs, so
     * the identical query reaches DayRankData subscribers here and ZhuBoRankData subscribers
     * there.
     */
    public void loadClanDayCharm(int page, int num, String clanid) {
        if (dayRank == null) {
            dayRank = new DayRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p, dayRank);
    }

    /**
     * Received ranking for the month. It shares monthRank with the platform month and clan month
     * loads.
     */
    public void loadReceivedMonthRank(int page, int num) {
        if (monthRank == null) {
            monthRank = new MonthRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p, monthRank);
    }

    /**
     * Online ranking family on the online endpoint. The day, month, total and week variants all
     * post through the single OnlineRankData instance and never set hashCode.
     */
    public void loadOnlineDayRank(int page, int num) {
        if (onlineRank == null) {
            onlineRank = new OnlineRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/online?", p, onlineRank);
    }

    /**
     * Month variant of the online ranking, sending type month.
     */
    public void loadOnlineMonthRank(int page, int num) {
        if (onlineRank == null) {
            onlineRank = new OnlineRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/online?", p, onlineRank);
    }

    /**
     * Total variant of the online ranking. Unlike the platform total load, it does not stamp
     * sourceId.
     */
    public void loadOnlineTotalRank(int page, int num) {
        if (onlineRank == null) {
            onlineRank = new OnlineRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/online?", p, onlineRank);
    }

    /**
     * Week variant of the online ranking. Its result replaces whatever list the other online
     * variants left on the holder.
     */
    public void loadOnlineWeekRank(int page, int num) {
        if (onlineRank == null) {
            onlineRank = new OnlineRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/online?", p, onlineRank);
    }

    /**
     * Platform ranking over the whole period, posted as TotalRankData. loadRichPlatformTotalRank
     * sends the same query but posts it as TuHaoRankData instead.
     */
    public void loadPlatformTotalRank(int page, int num) {
        if (totalRank == null) {
            totalRank = new TotalRankData();
        }
        // Stamped before the request so the posted TotalRankData carries the sourceId current at
        // call time.
        totalRank.hashCode = sourceId;

        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/platform?", p, totalRank);
    }

    /**
     * Received ranking over the whole period. It also stamps sourceId, so its tag overwrites any
     * earlier value on the shared totalRank instance.
     */
    public void loadReceivedTotalRank(int page, int num) {
        if (totalRank == null) {
            totalRank = new TotalRankData();
        }
        totalRank.hashCode = sourceId;
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p, totalRank);
    }

    /**
     * Sends the same endpoint and type as loadPlatformDayRank. The only difference is the
     * TuHaoRankData holder, which decides which subscribers receive the list.
     */
    public void loadRichPlatformDayRank(int page, int num) {
        if (richRank == null) {
            richRank = new TuHaoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/platform?", p, richRank);
    }

    /**
     * Month variant of the platform rich ranking, posted through richRank.
     */
    public void loadRichPlatformMonthRank(int page, int num) {
        if (richRank == null) {
            richRank = new TuHaoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/platform?", p, richRank);
    }

    /**
     * Total variant posted as TuHaoRankData. Unlike loadPlatformTotalRank, it sets no hashCode
     * tag.
     */
    public void loadRichPlatformTotalRank(int page, int num) {
        if (richRank == null) {
            richRank = new TuHaoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/platform?", p, richRank);
    }

    /**
     * Week variant of the platform rich ranking. It shares richRank with the clan rich-list loads.
     */
    public void loadRichPlatformWeekRank(int page, int num) {
        if (richRank == null) {
            richRank = new TuHaoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/platform?", p, richRank);
    }

    /**
     * Platform week ranking posted through the weekRank instance that the clan week and received
     * week loads also use.
     */
    public void loadPlatformWeekRank(int page, int num) {
        if (weekRank == null) {
            weekRank = new WeekRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/platform?", p, weekRank);
    }

    /**
     * Received week ranking, sent without an id. Like the other week loads, it overwrites the list
     * on weekRank.
     */
    public void loadReceivedWeekRank(int page, int num) {
        if (weekRank == null) {
            weekRank = new WeekRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p, weekRank);
    }

    /**
     * First of the received anchor loads. These query plateformreceive without an id and post
     * ZhuBoRankData, the same event type the clan anchor loads produce.
     */
    public void loadReceivedDayAnchorRank(int page, int num) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p, anchorRank);
    }

    /**
     * Sends type last_month to the received endpoint, alongside the separate month and this_month
     * variants.
     */
    public void loadReceivedLastMonthAnchorRank(int page, int num) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "last_month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p, anchorRank);
    }

    /**
     * Month variant of the received anchor ranking.
     */
    public void loadReceivedMonthAnchorRank(int page, int num) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p, anchorRank);
    }

    /**
     * Sends type this_month. The result lands on the anchorRank instance shared with the clan
     * anchor loads.
     */
    public void loadReceivedThisMonthAnchorRank(int page, int num) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "this_month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p, anchorRank);
    }

    /**
     * Clan charm ranking over the whole period, posted as TotalRankData. It does not refresh
     * hashCode, so the event carries the tag set by the last platform or received total load, or 0
     * if none ran.
     */
    public void loadClanTotalCharm(int page, int num, String clanid) {
        if (totalRank == null) {
            totalRank = new TotalRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p, totalRank);
    }

    /**
     * Differs from loadClanTotalCharm only in using the clan_top_fuhao endpoint. It shares the
     * same totalRank instance and its leftover tag.
     */
    public void loadClanTotalRich(int page, int num, String clanid) {
        if (totalRank == null) {
            totalRank = new TotalRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_fuhao?", p, totalRank);
    }

    /**
     * Clan rich list for the day, posted as TuHaoRankData. loadClanDayRich sends the same query
     * but posts it as DayRankData.
     */
    public void loadClanDayRichList(int page, int num, String clanid) {
        if (richRank == null) {
            richRank = new TuHaoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_fuhao?", p, richRank);
    }

    /**
     * Month variant of the clan rich list. loadClanMonthRich sends the identical query through
     * monthRank instead.
     */
    public void loadClanMonthRichList(int page, int num, String clanid) {
        if (richRank == null) {
            richRank = new TuHaoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_fuhao?", p, richRank);
    }

    /**
     * Total variant of the clan rich list. loadClanTotalRich sends the same query through
     * totalRank.
     */
    public void loadClanTotalRichUser(int page, int num, String clanid) {
        if (richRank == null) {
            richRank = new TuHaoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_fuhao?", p, richRank);
    }

    /**
     * Week variant of the clan rich list. loadClanWeekRich sends the same query through weekRank.
     */
    public void loadClanWeekRichUser(int page, int num, String clanid) {
        if (richRank == null) {
            richRank = new TuHaoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_fuhao?", p, richRank);
    }

    /**
     * Only affects later calls to the five stamping loads: platform total, received total, person
     * total, room total and activity. Results already requested keep the tag copied when they were
     * sent.
     */
    public void setSourceId(int id) {
        this.sourceId = id;
    }

    /**
     * Platform ranking for the day, posted as DayRankData and sharing that holder with the
     * received day and clan day loads.
     */
    public void loadPlatformDayRank(int page, int num) {
        if (dayRank == null) {
            dayRank = new DayRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/platform?", p, dayRank);
    }

    /**
     * Clan rich ranking for the day, sent on clan_top_fuhao and posted through dayRank.
     */
    public void loadClanDayRich(int page, int num, String clanid) {
        if (dayRank == null) {
            dayRank = new DayRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_fuhao?", p, dayRank);
    }

    /**
     * Game ranking family on the yingxiong endpoint. The identifier goes under the key gameid
     * rather than id, and all results post as GameRankData.
     */
    public void loadGameDayRank(int page, int num, String gid) {
        if (gameRank == null) {
            gameRank = new GameRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        p.add("gameid", gid);
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/yingxiong?", p, gameRank);
    }

    /**
     * Month variant of the game ranking.
     */
    public void loadGameMonthRank(int page, int num, String gid) {
        if (gameRank == null) {
            gameRank = new GameRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        p.add("gameid", gid);
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/yingxiong?", p, gameRank);
    }

    /**
     * The whole-period game ranking sends type all, not total as the other families do.
     */
    public void loadGameAllRank(int page, int num, String gid) {
        if (gameRank == null) {
            gameRank = new GameRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "all");
        p.add("gameid", gid);
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/yingxiong?", p, gameRank);
    }

    /**
     * Week variant of the game ranking, posted through the shared gameRank instance.
     */
    public void loadGameWeekRank(int page, int num, String gid) {
        if (gameRank == null) {
            gameRank = new GameRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        p.add("gameid", gid);
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/yingxiong?", p, gameRank);
    }

    /**
     * Gift star ranking. Here type selects sender or receiver rather than a period, and the gift
     * id is sent under the key gid.
     */
    public void loadGiftSenderRank(int page, int num, String giftid) {
        if (giftRank == null) {
            giftRank = new GiftRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "sender");
        p.add("gid", giftid);
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/giftstarrank?", p, giftRank);
    }

    /**
     * Charm ranking family on the charm endpoint, sending the given identifier as id. The day,
     * month, total and week variants all post through MeiLiRankData.
     */
    public void loadCharmDayRank(int page, int num, String tcid) {
        if (charmRank == null) {
            charmRank = new MeiLiRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("id", tcid);
        p.add("type", "day");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/charm?", p, charmRank);
    }

    /**
     * Month variant of the charm ranking.
     */
    public void loadCharmMonthRank(int page, int num, String tcid) {
        if (charmRank == null) {
            charmRank = new MeiLiRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("id", tcid);
        p.add("type", "month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/charm?", p, charmRank);
    }

    /**
     * Total variant of the charm ranking. It does not stamp sourceId.
     */
    public void loadCharmTotalRank(int page, int num, String tcid) {
        if (charmRank == null) {
            charmRank = new MeiLiRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("id", tcid);
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/charm?", p, charmRank);
    }

    /**
     * Week variant of the charm ranking.
     */
    public void loadCharmWeekRank(int page, int num, String tcid) {
        if (charmRank == null) {
            charmRank = new MeiLiRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("id", tcid);
        p.add("type", "week");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/charm?", p, charmRank);
    }

    /**
     * Clan rich ranking for the month, sent on clan_top_fuhao and posted as MonthRankData.
     */
    public void loadClanMonthRich(int page, int num, String clanid) {
        if (monthRank == null) {
            monthRank = new MonthRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_fuhao?", p, monthRank);
    }

    /**
     * Clan charm ranking for the month on clan_top_minxing. It shares monthRank with the platform
     * and received month loads.
     */
    public void loadClanMonthCharm(int page, int num, String clanid) {
        if (monthRank == null) {
            monthRank = new MonthRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p, monthRank);
    }

    /**
     * Room ranking family on the roomperson endpoint, sending the room number under roomnumber.
     * Results post through the userContribution instance shared with the person and activity
     * loads.
     */
    public void loadRoomDayRank(int page, int num, String roomnumber) {
        if (userContribution == null) {
            userContribution = new UserContributionData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("roomnumber", roomnumber);
        p.add("type", "day");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/roomperson?", p, userContribution);
    }

    /**
     * Month variant of the room ranking. hashCode is left unchanged.
     */
    public void loadRoomMonthRank(int page, int num, String roomnumber) {
        if (userContribution == null) {
            userContribution = new UserContributionData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("roomnumber", roomnumber);
        p.add("type", "month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/roomperson?", p, userContribution);
    }

    /**
     * Total variant of the room ranking. Like the person total load, it stamps the current
     * sourceId before sending.
     */
    public void loadRoomTotalRank(int page, int num, String roomnumber) {
        if (userContribution == null) {
            userContribution = new UserContributionData();
        }
        userContribution.hashCode = sourceId;
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("roomnumber", roomnumber);
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/roomperson?", p, userContribution);
    }

    /**
     * Week variant of the room ranking.
     */
    public void loadRoomWeekRank(int page, int num, String roomnumber) {
        if (userContribution == null) {
            userContribution = new UserContributionData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("roomnumber", roomnumber);
        p.add("type", "week");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/roomperson?", p, userContribution);
    }

    /**
     * Platform month ranking posted as MonthRankData.
     */
    public void loadPlatformMonthRank(int page, int num) {
        if (monthRank == null) {
            monthRank = new MonthRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/platform?", p, monthRank);
    }

    /**
     * Receiver side of the gift star ranking. It shares giftRank with the sender load, so the
     * later response decides the list a GiftRankData subscriber ends up holding.
     */
    public void loadGiftReceiverRank(int page, int num, String giftid) {
        if (giftRank == null) {
            giftRank = new GiftRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "receiver");
        p.add("gid", giftid);
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/giftstarrank?", p, giftRank);
    }

    /**
     * Group sign ranking, the only load sending neither type nor id. The group is identified
     * solely by groupid.
     */
    public void loadGroupSignRank(int page, int num, String groupid) {
        if (signRank == null) {
            signRank = new SignRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("groupid", groupid);
        request(ApiUrls.apiBaseUrl + "v6/chatGroup/signRank?", p, signRank);
    }

    /**
     * Total variant of the received anchor ranking.
     */
    public void loadReceivedTotalAnchorRank(int page, int num) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p, anchorRank);
    }

    /**
     * Week variant of the received anchor ranking.
     */
    public void loadReceivedWeekAnchorRank(int page, int num) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p, anchorRank);
    }

    /**
     * Activity ranking keyed by act_id with no type. It stamps sourceId on the shared
     * userContribution holder, like the person and room total loads.
     */
    public void loadActivityRank(int page, int num, String actid) {
        if (userContribution == null) {
            userContribution = new UserContributionData();
        }
        userContribution.hashCode = sourceId;

        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("act_id", actid);
        request(ApiUrls.apiBaseUrl + "v6/activity/rankinglist?", p, userContribution);
    }

    /**
     * Every load method funnels through here. The holder passed in travels inside the callback and
     * is what notifyRankLists later compares against the fields, so it must be the field instance
     * itself, not a copy.
     */
    private void request(String url, HttpHelper.RequestParams p, Object holder) {
        HttpHelper.getInstance(application).doGet(url, p, new RankRequestCallback(this, holder));
    }

    // Hands the loaded list to the rank holder of the request it answers and posts it.
    void notifyRankLists(Object holder, ArrayList<RankItem> list) {
        // The checks are separate ifs, not else-if, but each field is only ever assigned its own
        // new instance. A holder created by this class therefore matches exactly one branch and is
        // posted once. EventBus dispatches by the posted object's class, so each branch reaches a
        // different set of subscribers.
        if (holder == dayRank) {
            dayRank.list = list;
            EventBus.getDefault().post(dayRank);
        }

        if (holder == weekRank) {
            weekRank.list = list;
            EventBus.getDefault().post(weekRank);
        }

        if (holder == monthRank) {
            monthRank.list = list;
            EventBus.getDefault().post(monthRank);
        }

        if (holder == totalRank) {
            totalRank.list = list;
            EventBus.getDefault().post(totalRank);
        }

        if (holder == richRank) {
            richRank.list = list;
            EventBus.getDefault().post(richRank);
        }

        if (holder == anchorRank) {
            anchorRank.list = list;
            EventBus.getDefault().post(anchorRank);
        }

        if (holder == gameRank) {
            gameRank.list = list;
            EventBus.getDefault().post(gameRank);
        }

        if (holder == giftRank) {
            giftRank.list = list;
            EventBus.getDefault().post(giftRank);
        }

        if (holder == anchorContribution) {
            anchorContribution.list = list;
            EventBus.getDefault().post(anchorContribution);
        }

        if (holder == userContribution) {
            userContribution.list = list;
            EventBus.getDefault().post(userContribution);
        }

        if (holder == onlineRank) {
            onlineRank.list = list;
            EventBus.getDefault().post(onlineRank);
        }

        if (holder == charmRank) {
            charmRank.list = list;
            EventBus.getDefault().post(charmRank);
        }

        if (holder == signRank) {
            signRank.list = list;
            EventBus.getDefault().post(signRank);
        }
    }


    /**
     * Package-private, so it can be reached from classes in this package such as the callback
     * built in request. It returns the parsed list, or null when nothing usable was received.
     */
    ArrayList<RankItem> parseRankList(CallMessage message, String body) {
        // A null or empty body returns null immediately, without reporting an error through
        // HttpHelper.
        if (StringUtil.isEmptyOrNull(body)) {
            return null;
        }
        try {
            // A new Gson is built per call. If the body is JSON null, or it has no api code,
            // dereferencing the result throws, and that lands in the catch below.
            Gson gson = new Gson();
            RankListResponse response = gson.fromJson(body, RankListResponse.class);
            // Any code other than "200" falls through to the final return null, and
            // handleResponseError is not called on that path.
            if (response.getApi_code().equals("200")) {
                ArrayList<RankItem> list = response.data;
                if (!ListUtil.isEmptyOrNull(list)) {
                    // Keep at most the first 100 entries.
                    for (int i = list.size(); i > 100; i--) {
                        list.remove(i - 1);
                    }
                }
                // When the api code is "200" this may still be an empty list, or null if the
                // response carried no data.
                return list;
            }
        } catch (Exception e) {
            // Only parse exceptions and failures while reading the response reach the error
            // handler, which receives both the call message and the raw body. The method then
            // returns null.
            HttpHelper.getInstance(application).handleResponseError(message, body);
        }
        return null;
    }

    /**
     * Counts only full pages. An empty or null list gives 0.
     */
    public static int pageCount(ArrayList<RankItem> list, int pagesize) {
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }
        // Integer division rounds down, so 45 items at pagesize 20 give 2, and 19 items give 0. A
        // pagesize of 0 with a non-empty list throws ArithmeticException.
        return list.size() / pagesize;
    }

    // Always reports that no further page exists.
    public static boolean canLoadMore(ArrayList<RankItem> list, int pagesize) {
        return false;
    }

    /**
     * Opens the user info screen for a ranked user. A null user does nothing.
     */
    public static void openUserInfo(Activity activity, User user) {
        if (user == null) {
            return;
        }
        Intent intent = new Intent();
        // Only the user's id is passed, under the extra key USERID.
        intent.putExtra("USERID", user.id);
        // The target screen is looked up by the router key USERINFOACTIVITY, which then starts it
        // from the given activity.
        ActivityRouter.getActivity("USERINFOACTIVITY").startActivity(activity, intent);
    }
}
