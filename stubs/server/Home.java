// Stand-in server for the home's live lists and ads: the chat groups of Groups as live list items (the owner
// as the anchor), the ad banners of each placement and their pictures, each user's bought ads with their covers,
// and the prices of putting a video on top.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.StandInServer.Call;

public final class Home {
    /** Ad banners: each with its placement ("type"), the room category it is for ("showercate"), title, banner, url and app_open. */
    private static final List<Map<String, Object>> ADS = new ArrayList<>();
    /** Each ad's picture (PNG), served where its banner points ("/adv/{id}.png"); an ad given none has none. */
    private static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<>();
    /** The prices of putting a video on top: id and price ("giftprice"). */
    private static final String[][] TOP_PRICES = {{"1", "10"}, {"2", "30"}, {"3", "50"}};
    /** Bought ads: each with its buyer ("userid"), topmsg, img (the cover), starttime and endtime. */
    private static final List<Map<String, Object>> BOUGHT_ADS = new ArrayList<>();

    private Home() {
    }

    /** Registered after Groups, whose chat-group list the live lists read, and Uploads, which keeps ad covers. */
    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        StandInServer.Endpoint groups = e.get("v6/chatGroup/list");
        e.put("v6/chatGroup/list", c -> liveList(c, groups));
        e.put("v6/adbanner", Home::adBanner);
        StandInServer.Endpoint cover = e.get("v6/ad/list");
        e.put("v6/ad/list", c -> myAds(c, cover));
        e.put("v6/post_top_list", Home::topPrices);
        e.put("adv/", c -> {
            byte[] picture = PICTURES.get(c.path.replaceFirst("^adv/", "").replaceFirst("\\.png$", ""));
            return picture == null ? StandInServer.notFound()
                    : StandInServer.raw(200, "image/png", picture);
        });
    }

    /** Forgets the ads, their pictures and the bought ads (StandInServer.stop). */
    static synchronized void reset() {
        ADS.clear();
        PICTURES.clear();
        BOUGHT_ADS.clear();
    }

    /** Puts an ad banner in a placement (the type the app asks for; "" for the hot page's, asked without one). */
    public static void addAdv(String type, String title, String url, String appOpen) {
        addAdv(type, "", title, url, appOpen);
    }

    /** Puts an ad banner in a placement for one room category (the "shower" placement is asked a category at a time). */
    public static void addAdv(String type, String showerCate, String title, String url, String appOpen) {
        addAdv(type, showerCate, title, url, appOpen, null);
    }

    /** Puts an ad banner with its picture (PNG; null for none, whose banner address answers 404) in a placement for one room category. */
    public static synchronized void addAdv(String type, String showerCate, String title, String url, String appOpen, byte[] picture) {
        if (picture != null) {
            PICTURES.put(String.valueOf(ADS.size() + 1), picture);
        }
        Map<String, Object> adv = new LinkedHashMap<>();
        adv.put("id", String.valueOf(ADS.size() + 1));
        adv.put("type", type);
        adv.put("showercate", showerCate);
        adv.put("title", title);
        adv.put("banner", "/adv/" + (ADS.size() + 1) + ".png");
        adv.put("url", url);
        adv.put("app_open", appOpen);
        ADS.add(adv);
    }

    /** Puts a bought ad on a user's list, shown from start to end; gives its id. */
    public static synchronized String addBoughtAdv(String userId, String topmsg, String start, String end) {
        Map<String, Object> adv = new LinkedHashMap<>();
        adv.put("id", String.valueOf(BOUGHT_ADS.size() + 1));
        adv.put("userid", userId);
        adv.put("topmsg", topmsg);
        adv.put("img", "");
        adv.put("starttime", start);
        adv.put("endtime", end);
        BOUGHT_ADS.add(adv);
        return (String) adv.get("id");
    }

    private static Map<String, Object> data(Object data) {
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", data);
        return m;
    }

    /** Groups' chat-group list (the live lists), each group with its owner as the anchor and its member count. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> liveList(Call c, StandInServer.Endpoint groups) throws Exception {
        Map<String, Object> answer = groups.answer(c);
        if (answer.get("data") instanceof List) {
            for (Map<String, Object> row : (List<Map<String, Object>>) answer.get("data")) {
                Map<String, Object> anchor = new LinkedHashMap<>(Accounts.user((String) row.get("userid")));
                row.put("id", row.get("groupid"));
                row.put("showtitle", row.get("name"));
                row.put("member_num", String.valueOf(Groups.group((String) row.get("groupid")).players.size()));
                row.put("user", anchor);
                row.put("anchor", anchor);
            }
        }
        return answer;
    }

    private static synchronized Map<String, Object> adBanner(Call c) {
        List<Map<String, Object>> ads = new ArrayList<>();
        for (Map<String, Object> adv : ADS) {
            if (c.param("type").equals(adv.get("type")) && c.param("showercate").equals(adv.get("showercate"))) {
                ads.add(adv);
            }
        }
        return data(ads);
    }

    /** The prices of putting a video on top, with the pay types their order is made with. */
    private static Map<String, Object> topPrices(Call c) {
        if (Accounts.userIdByToken(c.token()) == null) {
            return StandInServer.fail("请先登录");
        }
        List<Map<String, Object>> prices = new ArrayList<>();
        for (String[] price : TOP_PRICES) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", price[0]);
            item.put("giftprice", price[1]);
            prices.add(item);
        }
        Map<String, Object> answer = data(prices);
        answer.put("androidalitype", "sdk");
        answer.put("androidwxtype", "sdk");
        return answer;
    }

    /** The token's user's ads; with type "save", a new cover for one of them, kept by Uploads. */
    private static synchronized Map<String, Object> myAds(Call c, StandInServer.Endpoint cover) throws Exception {
        String userId = Accounts.userIdByToken(c.token());
        if (userId == null) {
            return StandInServer.fail("请先登录");
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> adv : BOUGHT_ADS) {
            if (userId.equals(adv.get("userid"))) {
                mine.add(adv);
            }
        }
        if (!"save".equals(c.param("type"))) {
            return data(mine);
        }
        for (Map<String, Object> adv : mine) {
            if (adv.get("id").equals(c.param("id"))) {
                Map<String, Object> answer = cover.answer(c);
                if (answer.get("img") != null) {
                    adv.put("img", answer.get("img"));
                }
                return answer;
            }
        }
        return StandInServer.fail("广告不存在");
    }
}
