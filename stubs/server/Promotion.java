// Stand-in server for the app's web API: the user's promotion (v6/xingtan/tuiguang, the "promotion" function's page)
// and the users he invited (v6/tuiguang_users): those Users counts as invited by him (their tuijianren names him),
// POINTS points for each, today's points for those who registered today; the share link names his number.
package server;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Call;

public final class Promotion {
    /** The points an invited user gives his inviter. */
    public static final int POINTS = 10;

    private Promotion() {
    }

    static void register() {
        StandInServer.ENDPOINTS.put("v6/xingtan/tuiguang", c -> withUser(c, u -> info(c, u)));
        StandInServer.ENDPOINTS.put("v6/tuiguang_users", c -> withUser(c, Promotion::users));
    }

    private interface UserAnswer {
        Map<String, Object> answer(Map<String, Object> user);
    }

    private static Map<String, Object> withUser(Call c, UserAnswer a) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        synchronized (Users.class) {
            return a.answer(u);
        }
    }

    /** The points, today's points, the rule, the share link (with the user's number) and picture (his avatar), the poster's sizes. */
    private static Map<String, Object> info(Call c, Map<String, Object> u) {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        int all = 0;
        int todays = 0;
        for (Map<String, Object> o : Users.invited(u)) {
            all++;
            todays += Long.parseLong((String) o.get("reg_time")) >= today ? 1 : 0;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("xingtan_point", String.valueOf(all * POINTS));
        data.put("today_point", String.valueOf(todays * POINTS));
        data.put("rule", "每邀请一位好友注册得" + POINTS + "积分");
        data.put("share_url", u.getOrDefault("avatar", ""));
        data.put("share_url_str", "http://" + c.host + "/register?tuijianren=" + u.get("haoma"));
        data.put("page_bg_w", "750");
        data.put("page_bg_h", "1334");
        data.put("page_qr_w", "200");
        data.put("page_qr_h", "200");
        data.put("left", "275");
        data.put("top", "1000");
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", data);
        return m;
    }

    /** The invited users (id, nickname, avatar), in the order they registered. */
    private static Map<String, Object> users(Map<String, Object> u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : Users.invited(u)) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", o.get("id"));
            user.put("nickname", o.get("nickname"));
            user.put("avatar", o.getOrDefault("avatar", ""));
            list.add(user);
        }
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", list);
        return m;
    }
}
