// Stand-in server for the app's web API: the user's income (v6/tuiguang_shouyi), computed from what Accounts keeps
// on the user: the gifts received ("gifts_received") and the calls and paid posts paid to him ("paid_received").
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Call;

public final class Income {
    /** What each kind of income is called in a record. */
    private static final Map<String, String> KINDS = Map.of("gift", "礼物", "call", "1v1通话", "post", "付费动态");

    private Income() {
    }

    static void register() {
        StandInServer.ENDPOINTS.put("v6/tuiguang_shouyi", Income::income);
    }

    /** The user's income: the total coins and each receipt (from whom, what, how much, when), newest first. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> income(Call c) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        List<Map<String, Object>> received = new ArrayList<>();
        synchronized (Accounts.class) {
            for (Object o : Accounts.listField(u, "gifts_received")) {
                Map<String, Object> gift = new LinkedHashMap<>((Map<String, Object>) o);
                gift.put("kind", "gift");
                received.add(gift);
            }
            for (Object o : Accounts.listField(u, "paid_received")) {
                received.add((Map<String, Object>) o);
            }
        }
        received.sort(Comparator.comparing((Map<String, Object> r) -> (Long) r.get("time")).reversed());
        long total = 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : received) {
            total += (Long) r.get("coins");
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("nickname", Accounts.user((String) r.get("from")).get("nickname"));
            record.put("remark", KINDS.get(r.get("kind")));
            record.put("coins", String.valueOf(r.get("coins")));
            record.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((Long) r.get("time"))));
            list.add(record);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", String.valueOf(total));
        data.put("list", list);
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", data);
        return m;
    }
}
