// Stand-in server for the home's live lists and ads: the rooms that are live now (the chat-group list, by
// category, paged and ordered by viewers) with their categories, and the ad banners of each placement.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Call;

public final class Home {
    /** Live rooms, newest last: each the fields of a list item, with the anchor's profile as user and anchor. */
    private static final List<Map<String, Object>> LIVES = new ArrayList<>();
    /** Ad banners: each with its placement ("type"), title, banner, url and app_open. */
    private static final List<Map<String, Object>> ADS = new ArrayList<>();

    private Home() {
    }

    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("v6/chatGroup/list", Home::liveList);
        e.put("v6/chatGroup/cateList", c -> data(categories()));
        e.put("v6/adbanner", Home::adBanner);
    }

    /** An anchor goes live in a category; returns the room's group id. */
    public static synchronized String goLive(String userid, String title, String cateid, String catename) {
        Map<String, Object> anchor = Accounts.profile(userid);
        Map<String, Object> live = new LinkedHashMap<>();
        String groupid = String.valueOf(LIVES.size() + 1);
        live.put("id", groupid);
        live.put("groupid", groupid);
        live.put("name", title);
        live.put("showtitle", title);
        live.put("cateid", cateid);
        live.put("showcatename", catename);
        live.put("people_num", "0");
        live.put("member_num", "0");
        live.put("type", "live");
        live.put("user", anchor);
        live.put("anchor", anchor);
        LIVES.add(live);
        return groupid;
    }

    /** A viewer enters a live room: its viewer count grows. */
    public static synchronized void enter(String groupid) {
        for (Map<String, Object> live : LIVES) {
            if (groupid.equals(live.get("groupid"))) {
                live.put("people_num", String.valueOf(Integer.parseInt((String) live.get("people_num")) + 1));
            }
        }
    }

    /** Puts an ad banner in a placement (the type the app asks for; "" for the hot page's, asked without one). */
    public static synchronized void addAdv(String type, String title, String url, String appOpen) {
        Map<String, Object> adv = new LinkedHashMap<>();
        adv.put("id", String.valueOf(ADS.size() + 1));
        adv.put("type", type);
        adv.put("title", title);
        adv.put("banner", "/adv/" + (ADS.size() + 1) + ".png");
        adv.put("url", url);
        adv.put("app_open", appOpen);
        ADS.add(adv);
    }

    private static Map<String, Object> data(Object data) {
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", data);
        return m;
    }

    /** The live rooms, of one category for type "cate", most viewers first, page by page (page = items skipped). */
    private static synchronized Map<String, Object> liveList(Call c) {
        List<Map<String, Object>> lives = new ArrayList<>();
        for (Map<String, Object> live : LIVES) {
            if (!"cate".equals(c.param("type")) || c.param("cateid").equals(live.get("cateid"))) {
                lives.add(new LinkedHashMap<>(live));
            }
        }
        lives.sort((a, b) -> Integer.parseInt((String) b.get("people_num")) - Integer.parseInt((String) a.get("people_num")));
        int from = Math.min(lives.size(), number(c.param("page")));
        int to = Math.min(lives.size(), from + Math.max(1, number(c.param("num"))));
        return data(new ArrayList<>(lives.subList(from, to)));
    }

    /** The categories that have a live room now, in the order they first went live. */
    private static synchronized List<Map<String, Object>> categories() {
        Map<String, Map<String, Object>> cates = new LinkedHashMap<>();
        for (Map<String, Object> live : LIVES) {
            Map<String, Object> cate = new LinkedHashMap<>();
            cate.put("id", live.get("cateid"));
            cate.put("name", live.get("showcatename"));
            cates.putIfAbsent((String) live.get("cateid"), cate);
        }
        return new ArrayList<>(cates.values());
    }

    private static synchronized Map<String, Object> adBanner(Call c) {
        List<Map<String, Object>> ads = new ArrayList<>();
        for (Map<String, Object> adv : ADS) {
            if (c.param("type").equals(adv.get("type"))) {
                ads.add(adv);
            }
        }
        return data(ads);
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
