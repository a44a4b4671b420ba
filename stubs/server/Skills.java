// Stand-in server for the app's web API: the skill endpoints (skill types, a user's skill application, the
// skill users list), with the applied skills kept in memory. The users are those of Accounts.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Call;

public final class Skills {
    /** The skill types a user may offer (v6/skill/typelist): id -> name. */
    public static final Map<String, String> TYPES = new LinkedHashMap<>();
    private static final List<Map<String, Object>> SKILLS = new ArrayList<>(); // in the order applied

    private Skills() {
    }

    static void register() {
        reset();
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("v6/skill/typelist", c -> types());
        e.put("v6/skill/apply", Skills::apply);
        e.put("v6/skill/showlist", Skills::showList);
    }

    /** Drops the applied skills and the types a test added: the built-in types only. */
    static synchronized void reset() {
        SKILLS.clear();
        TYPES.clear();
        TYPES.put("1", "唱歌");
        TYPES.put("2", "游戏陪玩");
        TYPES.put("3", "聊天");
    }

    private static Map<String, Object> types() {
        List<Map<String, Object>> data = new ArrayList<>();
        TYPES.forEach((id, name) -> {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", id);
            t.put("skill_name", name);
            t.put("cate_icon", "");
            data.add(t);
        });
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", data);
        return m;
    }

    /** The user offers a skill of a known type at a price above 0; a later application of the same type replaces it. */
    private static synchronized Map<String, Object> apply(Call c) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        String type = c.param("skill_type");
        if (!TYPES.containsKey(type)) {
            return StandInServer.fail("请选择技能");
        }
        if (!c.param("price").matches("\\d+(\\.\\d+)?") || Double.parseDouble(c.param("price")) <= 0) {
            return StandInServer.fail("价格必须大于0");
        }
        String userId = String.valueOf(u.get("id"));
        SKILLS.removeIf(s -> userId.equals(s.get("user_id")) && type.equals(s.get("skill_type")));
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", userId + "-" + type);
        s.put("user_id", userId);
        s.put("skill_type", type);
        s.put("cover", c.param("skill_cover"));
        s.put("price", c.param("price"));
        s.put("unit", "次"); // the stand-in prices a skill per order
        SKILLS.add(s);
        return StandInServer.ok("申请成功");
    }

    /**
     * The users offering skills (one user's with userid, one skill type's with skill_type): type=new the newest first, other types in the order
     * applied (the stand-in keeps no heat or places). Paged by page (from 0) and num.
     */
    private static synchronized Map<String, Object> showList(Call c) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> s : SKILLS) {
            if ((c.param("userid").isEmpty() || c.param("userid").equals(s.get("user_id")))
                    && (c.param("skill_type").isEmpty() || c.param("skill_type").equals(s.get("skill_type")))) {
                Map<String, Object> v = new LinkedHashMap<>(s);
                Map<String, Object> user = Accounts.profile(String.valueOf(s.get("user_id")));
                v.put("user", user == null ? new LinkedHashMap<>() : user);
                v.put("skill_name", TYPES.get(String.valueOf(s.get("skill_type"))));
                found.add(v);
            }
        }
        if ("new".equals(c.param("type"))) {
            java.util.Collections.reverse(found);
        }
        int num = c.param("num").isEmpty() ? found.size() : Integer.parseInt(c.param("num"));
        int page = c.param("page").isEmpty() ? 0 : Integer.parseInt(c.param("page"));
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", new ArrayList<>(found.subList(Math.min(page * num, found.size()), Math.min((page + 1) * num, found.size()))));
        return m;
    }
}
