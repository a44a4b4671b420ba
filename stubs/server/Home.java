// Stand-in server for the home's live lists and ads: the chat groups of Groups as live list items (the owner
// as the anchor) and the ad banners of each placement.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Call;

public final class Home {
    /** Ad banners: each with its placement ("type"), title, banner, url and app_open. */
    private static final List<Map<String, Object>> ADS = new ArrayList<>();

    private Home() {
    }

    /** Registered after Groups, whose chat-group list the live lists read. */
    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        StandInServer.Endpoint groups = e.get("v6/chatGroup/list");
        e.put("v6/chatGroup/list", c -> liveList(c, groups));
        e.put("v6/adbanner", Home::adBanner);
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
            if (c.param("type").equals(adv.get("type"))) {
                ads.add(adv);
            }
        }
        return data(ads);
    }
}
