// Stand-in server for the clans (families): the clans the server's admin makes (Clans.add, with a medal), their
// list with the members counted and the asker's own clan marked, joining (one clan at a time) and quitting. A
// user's clan is kept on him in Accounts ("clanid").
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Call;

public final class Clans {
    /** The clans: each {id, name, medalname, medallevel ("3" gold, "2" silver, "1" bronze)}. */
    private static final List<Map<String, Object>> CLANS = new ArrayList<>();

    private Clans() {
    }

    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("ajax/get_all_clan.php", c -> withUser(c, Clans::list));
        e.put("ajax/applyjoinclan.php", c -> withUser(c, u -> join(c, u)));
        e.put("ajax/applyquitclan.php", c -> withUser(c, u -> quit(c, u)));
    }

    static synchronized void reset() {
        CLANS.clear();
    }

    /** Makes a clan (what the server's admin does); its id. */
    public static synchronized String add(String name, String medalname, String medallevel) {
        Map<String, Object> clan = new LinkedHashMap<>();
        clan.put("id", String.valueOf(CLANS.size() + 1));
        clan.put("name", name);
        clan.put("medalname", medalname);
        clan.put("medallevel", medallevel);
        CLANS.add(clan);
        return (String) clan.get("id");
    }

    private interface UserAnswer {
        Map<String, Object> answer(Map<String, Object> user);
    }

    private static Map<String, Object> withUser(Call c, UserAnswer a) {
        Map<String, Object> u = c.user();
        return u == null ? StandInServer.fail("请先登录") : a.answer(u);
    }

    /** The clans, each with its members' count (num) and whether the asker is one of them (isjoin "1"). */
    private static synchronized Map<String, Object> list(Map<String, Object> u) {
        List<Map<String, Object>> clans = new ArrayList<>();
        for (Map<String, Object> clan : CLANS) {
            Map<String, Object> view = new LinkedHashMap<>(clan);
            view.put("num", String.valueOf(Accounts.users().stream().filter(m -> clan.get("id").equals(m.get("clanid"))).count()));
            view.put("isjoin", clan.get("id").equals(u.get("clanid")) ? "1" : "0");
            clans.add(view);
        }
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", clans);
        return m;
    }

    /** Joins the clan clanid; refused while the user is in a clan. */
    private static synchronized Map<String, Object> join(Call c, Map<String, Object> u) {
        if (CLANS.stream().noneMatch(clan -> clan.get("id").equals(c.param("clanid")))) {
            return StandInServer.fail("家族不存在");
        }
        if (u.get("clanid") != null) {
            return StandInServer.fail("您已加入家族，请先退出");
        }
        Accounts.setField((String) u.get("id"), "clanid", c.param("clanid"));
        return StandInServer.ok("加入家族成功");
    }

    /** Quits the clan clanid; refused when the user is not in it. */
    private static synchronized Map<String, Object> quit(Call c, Map<String, Object> u) {
        if (!c.param("clanid").equals(u.get("clanid"))) {
            return StandInServer.fail("您不是该家族成员");
        }
        Accounts.setField((String) u.get("id"), "clanid", null);
        return StandInServer.ok("已退出家族");
    }
}
