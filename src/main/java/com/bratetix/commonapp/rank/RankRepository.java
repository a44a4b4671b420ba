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
 * Issues ranking GET requests and posts the parsed list to subscribers through rank holder
 * objects. Each holder field is created on first use and then kept for the life of this
 * repository.
 */
public class RankRepository {

    private DayRankData dayRank;
    private WeekRankData weekRank;
    private MonthRankData monthRank;
    private TotalRankData totalRank;
    private OnlineRankData onlineRank;
    private ZhuBoRankData anchorRank;
    private TuHaoRankData richRank;
    private GameRankData gameRank;
    private GiftRankData giftRank;
    private ZhuBoTotalContribution anchorContribution;
    private UserContributionData userContribution;
    private MeiLiRankData charmRank;
    private SignRankData signRank;

    /**
     * Used only to obtain the HttpHelper instance for requests and error handling.
     */
    private Application application;
    /**
     * Copied onto some holders' hashCode when their load starts. It is 0 until setSourceId is
     * called.
     */
    private int sourceId;

    public RankRepository(Application app) {
        this.application = app;
    }

    /**
     * Day contribution list for one id, read from the person endpoint. It does not stamp sourceId,
     * unlike the total variant.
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
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/person?", p);
    }

    public void loadPersonMonthRank(int page, int num, String id) {
        if (userContribution == null) {
            userContribution = new UserContributionData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("id", id);
        p.add("type", "month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/person?", p);
    }

    /**
     * Total contribution list for one id. Same endpoint as the other person loads, differing only
     * in type and in the sourceId stamp.
     */
    public void loadPersonTotalRank(int page, int num, String id) {
        if (userContribution == null) {
            userContribution = new UserContributionData();
        }
        // The current sourceId is copied onto the shared holder before the request is sent.
        // Because the holder is reused, this value stays on it for later person, room or activity
        // loads that do not set it themselves.
        userContribution.hashCode = sourceId;

        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("id", id);
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/person?", p);
    }

    public void loadPersonWeekRank(int page, int num, String id) {
        if (userContribution == null) {
            userContribution = new UserContributionData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("id", id);
        p.add("type", "week");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/person?", p);
    }

    /**
     * Uses the same endpoint and type as loadPersonTotalRank. The result is posted through the
     * anchor contribution holder, and also through any other holder already created.
     */
    public void loadAnchorTotalContribution(int page, int num, String id) {
        if (anchorContribution == null) {
            anchorContribution = new ZhuBoTotalContribution();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("id", id);
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/person?", p);
    }

    /**
     * Clan lists need a clan id in "id". The endpoint and type pair selects the list, and the
     * holder only decides which event type is posted.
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
        request(ApiUrls.apiBaseUrl + "v6/clan_top_fuhao?", p);
    }

    public void loadClanWeekCharm(int page, int num, String clanid) {
        if (weekRank == null) {
            weekRank = new WeekRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p);
    }

    /**
     * Several clan and received loads share anchorRank. Only the type value ("day", "last_month",
     * "month", "this_month", "total", "week") tells them apart on the server side.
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
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p);
    }

    public void loadClanLastMonthAnchorRank(int page, int num, String clanid) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "last_month");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p);
    }

    public void loadClanMonthAnchorRank(int page, int num, String clanid) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p);
    }

    public void loadClanThisMonthAnchorRank(int page, int num, String clanid) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "this_month");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p);
    }

    public void loadClanTotalAnchorRank(int page, int num, String clanid) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p);
    }

    public void loadClanWeekAnchorRank(int page, int num, String clanid) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p);
    }

    /**
     * Platform received list with no id. The day, month, total and week variants each post through
     * a different holder.
     */
    public void loadReceivedDayRank(int page, int num) {
        if (dayRank == null) {
            dayRank = new DayRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p);
    }

    public void loadClanDayCharm(int page, int num, String clanid) {
        if (dayRank == null) {
            dayRank = new DayRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p);
    }

    public void loadReceivedMonthRank(int page, int num) {
        if (monthRank == null) {
            monthRank = new MonthRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p);
    }

    public void loadOnlineDayRank(int page, int num) {
        if (onlineRank == null) {
            onlineRank = new OnlineRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/online?", p);
    }

    public void loadOnlineMonthRank(int page, int num) {
        if (onlineRank == null) {
            onlineRank = new OnlineRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/online?", p);
    }

    public void loadOnlineTotalRank(int page, int num) {
        if (onlineRank == null) {
            onlineRank = new OnlineRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/online?", p);
    }

    public void loadOnlineWeekRank(int page, int num) {
        if (onlineRank == null) {
            onlineRank = new OnlineRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/online?", p);
    }

    /**
     * Platform list with type "total". It shares its holder and stamp with loadReceivedTotalRank.
     */
    public void loadPlatformTotalRank(int page, int num) {
        if (totalRank == null) {
            totalRank = new TotalRankData();
        }
        // Stamps the reused total holder with the current sourceId. loadClanTotalCharm and
        // loadClanTotalRich use the same holder without resetting this value, so they carry
        // whatever was set last.
        totalRank.hashCode = sourceId;

        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/platform?", p);
    }

    public void loadReceivedTotalRank(int page, int num) {
        if (totalRank == null) {
            totalRank = new TotalRankData();
        }
        // Same stamping as loadPlatformTotalRank. It must happen before request() so the value is
        // already on the holder when the result is posted.
        totalRank.hashCode = sourceId;
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p);
    }

    /**
     * Rich platform lists use the same platform endpoint as loadPlatformDayRank and the related
     * loads, filling richRank instead.
     */
    public void loadRichPlatformDayRank(int page, int num) {
        if (richRank == null) {
            richRank = new TuHaoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/platform?", p);
    }

    public void loadRichPlatformMonthRank(int page, int num) {
        if (richRank == null) {
            richRank = new TuHaoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/platform?", p);
    }

    public void loadRichPlatformTotalRank(int page, int num) {
        if (richRank == null) {
            richRank = new TuHaoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/platform?", p);
    }

    public void loadRichPlatformWeekRank(int page, int num) {
        if (richRank == null) {
            richRank = new TuHaoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/platform?", p);
    }

    public void loadPlatformWeekRank(int page, int num) {
        if (weekRank == null) {
            weekRank = new WeekRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/platform?", p);
    }

    public void loadReceivedWeekRank(int page, int num) {
        if (weekRank == null) {
            weekRank = new WeekRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p);
    }

    /**
     * Same endpoint and type as loadReceivedDayRank, but it fills the anchor holder instead of the
     * day holder.
     */
    public void loadReceivedDayAnchorRank(int page, int num) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p);
    }

    public void loadReceivedLastMonthAnchorRank(int page, int num) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "last_month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p);
    }

    public void loadReceivedMonthAnchorRank(int page, int num) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p);
    }

    public void loadReceivedThisMonthAnchorRank(int page, int num) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "this_month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p);
    }

    public void loadClanTotalCharm(int page, int num, String clanid) {
        if (totalRank == null) {
            totalRank = new TotalRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p);
    }

    public void loadClanTotalRich(int page, int num, String clanid) {
        if (totalRank == null) {
            totalRank = new TotalRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_fuhao?", p);
    }

    public void loadClanDayRichList(int page, int num, String clanid) {
        if (richRank == null) {
            richRank = new TuHaoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_fuhao?", p);
    }

    public void loadClanMonthRichList(int page, int num, String clanid) {
        if (richRank == null) {
            richRank = new TuHaoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_fuhao?", p);
    }

    public void loadClanTotalRichUser(int page, int num, String clanid) {
        if (richRank == null) {
            richRank = new TuHaoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_fuhao?", p);
    }

    public void loadClanWeekRichUser(int page, int num, String clanid) {
        if (richRank == null) {
            richRank = new TuHaoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_fuhao?", p);
    }

    /**
     * Affects only loads that stamp hashCode, and only requests started after this call. It stays
     * 0 until it is first set.
     */
    public void setSourceId(int id) {
        this.sourceId = id;
    }

    public void loadPlatformDayRank(int page, int num) {
        if (dayRank == null) {
            dayRank = new DayRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/platform?", p);
    }

    public void loadClanDayRich(int page, int num, String clanid) {
        if (dayRank == null) {
            dayRank = new DayRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "day");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_fuhao?", p);
    }

    /**
     * Game lists send the game id as "gameid", not "id". The all-time variant uses type "all"
     * rather than "total".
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
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/yingxiong?", p);
    }

    public void loadGameMonthRank(int page, int num, String gid) {
        if (gameRank == null) {
            gameRank = new GameRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        p.add("gameid", gid);
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/yingxiong?", p);
    }

    public void loadGameAllRank(int page, int num, String gid) {
        if (gameRank == null) {
            gameRank = new GameRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "all");
        p.add("gameid", gid);
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/yingxiong?", p);
    }

    public void loadGameWeekRank(int page, int num, String gid) {
        if (gameRank == null) {
            gameRank = new GameRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        p.add("gameid", gid);
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/yingxiong?", p);
    }

    /**
     * Gift lists differ only by "sender" or "receiver" in type, with the gift id sent as "gid".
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
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/giftstarrank?", p);
    }

    /**
     * Charm lists send the id under "id", with the period carried in type.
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
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/charm?", p);
    }

    public void loadCharmMonthRank(int page, int num, String tcid) {
        if (charmRank == null) {
            charmRank = new MeiLiRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("id", tcid);
        p.add("type", "month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/charm?", p);
    }

    public void loadCharmTotalRank(int page, int num, String tcid) {
        if (charmRank == null) {
            charmRank = new MeiLiRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("id", tcid);
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/charm?", p);
    }

    public void loadCharmWeekRank(int page, int num, String tcid) {
        if (charmRank == null) {
            charmRank = new MeiLiRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("id", tcid);
        p.add("type", "week");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/charm?", p);
    }

    public void loadClanMonthRich(int page, int num, String clanid) {
        if (monthRank == null) {
            monthRank = new MonthRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_fuhao?", p);
    }

    public void loadClanMonthCharm(int page, int num, String clanid) {
        if (monthRank == null) {
            monthRank = new MonthRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        p.add("id", clanid);
        request(ApiUrls.apiBaseUrl + "v6/clan_top_minxing?", p);
    }

    /**
     * Room lists key on "roomnumber" rather than "id" and share the contribution holder with the
     * person lists.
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
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/roomperson?", p);
    }

    public void loadRoomMonthRank(int page, int num, String roomnumber) {
        if (userContribution == null) {
            userContribution = new UserContributionData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("roomnumber", roomnumber);
        p.add("type", "month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/roomperson?", p);
    }

    public void loadRoomTotalRank(int page, int num, String roomnumber) {
        if (userContribution == null) {
            userContribution = new UserContributionData();
        }
        // The room total list is the only room load that stamps sourceId onto the shared
        // contribution holder.
        userContribution.hashCode = sourceId;
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("roomnumber", roomnumber);
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/roomperson?", p);
    }

    public void loadRoomWeekRank(int page, int num, String roomnumber) {
        if (userContribution == null) {
            userContribution = new UserContributionData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("roomnumber", roomnumber);
        p.add("type", "week");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/roomperson?", p);
    }

    public void loadPlatformMonthRank(int page, int num) {
        if (monthRank == null) {
            monthRank = new MonthRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "month");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/platform?", p);
    }

    public void loadGiftReceiverRank(int page, int num, String giftid) {
        if (giftRank == null) {
            giftRank = new GiftRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "receiver");
        p.add("gid", giftid);
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/giftstarrank?", p);
    }

    /**
     * The sign list sends only paging and "groupid", with no type parameter.
     */
    public void loadGroupSignRank(int page, int num, String groupid) {
        if (signRank == null) {
            signRank = new SignRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("groupid", groupid);
        request(ApiUrls.apiBaseUrl + "v6/chatGroup/signRank?", p);
    }

    public void loadReceivedTotalAnchorRank(int page, int num) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "total");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p);
    }

    public void loadReceivedWeekAnchorRank(int page, int num) {
        if (anchorRank == null) {
            anchorRank = new ZhuBoRankData();
        }
        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("type", "week");
        request(ApiUrls.apiBaseUrl + "v6/rankinglist/plateformreceive?", p);
    }

    /**
     * The activity list sends "act_id" and no type. The server decides the period.
     */
    public void loadActivityRank(int page, int num, String actid) {
        if (userContribution == null) {
            userContribution = new UserContributionData();
        }
        // The activity list reuses the contribution holder and stamps sourceId on it, like the
        // person and room total loads.
        userContribution.hashCode = sourceId;

        HttpHelper.RequestParams p = new HttpHelper.RequestParams();
        p.add("page", String.valueOf(page));
        p.add("num", String.valueOf(num));
        p.add("act_id", actid);
        request(ApiUrls.apiBaseUrl + "v6/activity/rankinglist?", p);
    }

    /**
     * Every load goes through here. Each call builds a new callback that holds this repository, so
     * the repository stays reachable until the request finishes.
     */
    private void request(String url, HttpHelper.RequestParams p) {
        HttpHelper.getInstance(application).doGet(url, p, new RankRequestCallback(this));
    }

    // Hands the loaded list to every rank holder created so far and posts each one.
    void notifyRankLists(ArrayList<RankItem> list) {
        // Each holder is lazily created by its load method and never reset to null. Once any load
        // has run, its holder is filled and posted on every later result, not only on the result
        // of its own request.
        if (dayRank != null) {
            // Every non-null holder gets the same list instance, so a change made through one
            // holder's list shows up in all the others.
            dayRank.list = list;
            // Each holder is posted as a separate event, so a subscriber for one data type
            // receives only that type.
            EventBus.getDefault().post(dayRank);
        }

        if (weekRank != null) {
            weekRank.list = list;
            EventBus.getDefault().post(weekRank);
        }

        if (monthRank != null) {
            monthRank.list = list;
            EventBus.getDefault().post(monthRank);
        }

        if (totalRank != null) {
            totalRank.list = list;
            EventBus.getDefault().post(totalRank);
        }

        if (richRank != null) {
            richRank.list = list;
            EventBus.getDefault().post(richRank);
        }

        if (anchorRank != null) {
            anchorRank.list = list;
            EventBus.getDefault().post(anchorRank);
        }

        if (gameRank != null) {
            gameRank.list = list;
            EventBus.getDefault().post(gameRank);
        }

        if (giftRank != null) {
            giftRank.list = list;
            EventBus.getDefault().post(giftRank);
        }

        if (anchorContribution != null) {
            anchorContribution.list = list;
            EventBus.getDefault().post(anchorContribution);
        }

        if (userContribution != null) {
            userContribution.list = list;
            EventBus.getDefault().post(userContribution);
        }

        if (onlineRank != null) {
            onlineRank.list = list;
            EventBus.getDefault().post(onlineRank);
        }

        if (charmRank != null) {
            charmRank.list = list;
            EventBus.getDefault().post(charmRank);
        }

        if (signRank != null) {
            signRank.list = list;
            EventBus.getDefault().post(signRank);
        }
    }


    /**
     * Returns null in three cases: the body is null or empty, the api code is not "200", or
     * parsing throws. A non-empty list is trimmed in place to at most 100 entries before it is
     * returned. Only the exception path reports an error through handleResponseError; the other
     * null returns are silent.
     */
    ArrayList<RankItem> parseRankList(CallMessage message, String body) {
        if (StringUtil.isEmptyOrNull(body)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            RankListResponse response = gson.fromJson(body, RankListResponse.class);
            // A null api code makes equals throw, so that case lands in the catch block rather
            // than returning a list.
            if (response.getApi_code().equals("200")) {
                ArrayList<RankItem> list = response.data;
                if (!ListUtil.isEmptyOrNull(list)) {
                    // Keep at most the first 100 entries.
                    for (int i = list.size(); i > 100; i--) {
                        // This removes from the tail, so no remaining element shifts. With 130
                        // items, indices 129 down to 100 are removed and 100 are left. Lists of
                        // 100 or fewer are left as they are.
                        list.remove(i - 1);
                    }
                }
                return list;
            }
        } catch (Exception e) {
            // Any parse failure, including a malformed body or a missing field, is routed here
            // with the raw string, and the method then returns null.
            HttpHelper.getInstance(application).handleResponseError(message, body);
        }
        return null;
    }

    /**
     * Uses integer division, so a partial last page is not counted. For example, 25 items with a
     * pagesize of 10 gives 2 pages, and 9 items gives 0. A null or empty list gives 0. The
     * pagesize must not be 0 when the list is non-empty, or the division throws
     * ArithmeticException.
     */
    public static int pageCount(ArrayList<RankItem> list, int pagesize) {
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }
        return list.size() / pagesize;
    }

    // Always reports that no further page exists.
    public static boolean canLoadMore(ArrayList<RankItem> list, int pagesize) {
        return false;
    }

    /**
     * A null user returns without navigating. Otherwise the user's id is passed under the "USERID"
     * extra.
     */
    public static void openUserInfo(Activity activity, User user) {
        if (user == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("USERID", user.id);
        ActivityRouter.getActivity("USERINFOACTIVITY").startActivity(activity, intent);
    }
}
