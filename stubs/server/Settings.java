// Stand-in server for the settings and tools: the push, privacy and protect switches and the room's charge
// mode kept on the user (the user query answers them), the daily sign (calendar and seven day round), the shares
// done, the platform's gift ranks (from the gifts kept on the users), the regions of the city choice, the help
// questions by category, and the feedback.
package server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Call;

public final class Settings {
    /** Help questions: each {id, title, type (its category id), url}. */
    private static final List<Map<String, Object>> QUESTIONS = new ArrayList<>();
    /** Help categories: category id -> name. */
    private static final Map<String, String> CATES = new LinkedHashMap<>();
    /** Regions the city choice lists: cities {cityid, name, pinyin, province_id}, provinces {provinceid, name}. */
    private static final List<Map<String, Object>> CITIES = new ArrayList<>();
    private static final List<Map<String, Object>> PROVINCES = new ArrayList<>();
    /** Feedback received: each {userid, text}. */
    public static final List<Map<String, Object>> FEEDBACK = new ArrayList<>();

    private Settings() {
    }

    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("v6/user/switch/push", c -> withUser(c, u -> pushSwitch(c, u)));
        e.put("v6/privacy/option", c -> withUser(c, u -> flag(u, "privacy", c.param("open"))));
        e.put("v6/protect", c -> withUser(c, u -> protect(c, u)));
        e.put("v6/help/list", c -> helpList());
        e.put("ajax/feedback.php", Settings::feedback);
        e.put("v6/liveroom/shoufeioption", c -> withUser(c, u -> roomPrice(c, u)));
        e.put("v6/see-signin", c -> withUser(c, Settings::signs));
        e.put("v6/signin", c -> withUser(c, Settings::signIn));
        e.put("ajax/room.php", c -> withUser(c, u -> dailySign(c, u)));
        e.put("v6/share/success", c -> withUser(c, u -> shared(c, u)));
        e.put("v6/rankinglist/plateformreceive", c -> withUser(c, u -> giftRank(c, "receiver")));
        e.put("v6/rankinglist/platform", c -> withUser(c, u -> giftRank(c, "consumer")));
        e.put("v6/region/cities", c -> regions(CITIES));
        e.put("v6/region/province", c -> regions(PROVINCES));
    }

    private interface UserAnswer {
        Map<String, Object> answer(Map<String, Object> user);
    }

    private static Map<String, Object> withUser(Call c, UserAnswer a) {
        Map<String, Object> u = c.user();
        return u == null ? StandInServer.fail("请先登录") : a.answer(u);
    }

    /** A help question in a category, with the page that answers it. */
    public static synchronized void addQuestion(String cateid, String catename, String title, String url) {
        CATES.put(cateid, catename);
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("id", String.valueOf(QUESTIONS.size() + 1));
        q.put("title", title);
        q.put("type", cateid);
        q.put("url", url);
        QUESTIONS.add(q);
    }

    /** A city of a province (the province is added with its first city). */
    public static synchronized void addCity(String provinceid, String province, String cityid, String name, String pinyin) {
        if (PROVINCES.stream().noneMatch(p -> provinceid.equals(p.get("provinceid")))) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("provinceid", provinceid);
            p.put("name", province);
            PROVINCES.add(p);
        }
        Map<String, Object> city = new LinkedHashMap<>();
        city.put("cityid", cityid);
        city.put("name", name);
        city.put("pinyin", pinyin);
        city.put("province_id", provinceid);
        CITIES.add(city);
    }

    private static synchronized Map<String, Object> regions(List<Map<String, Object>> regions) {
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", new ArrayList<>(regions));
        return m;
    }

    private static Map<String, Object> flag(Map<String, Object> u, String name, String value) {
        if (!"1".equals(value) && !"0".equals(value)) {
            return StandInServer.fail("参数错误");
        }
        synchronized (Accounts.class) {
            u.put(name, value);
        }
        return StandInServer.ok("设置成功");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> pushSwitch(Call c, Map<String, Object> u) {
        String on = c.param("on_off");
        if (!"1".equals(on) && !"0".equals(on)) {
            return StandInServer.fail("参数错误");
        }
        synchronized (Accounts.class) {
            ((Map<String, Object>) u.computeIfAbsent("switchs", k -> new LinkedHashMap<String, Object>())).put("push_on", on);
        }
        return StandInServer.ok("设置成功");
    }

    /** Account protection needs a bound mobile (an oauth of type 1) to send the codes to. */
    private static Map<String, Object> protect(Call c, Map<String, Object> u) {
        boolean mobile = false;
        synchronized (Accounts.class) {
            for (Object o : (List<?>) u.getOrDefault("oauths", new ArrayList<>())) {
                mobile |= "1".equals(((Map<?, ?>) o).get("type"));
            }
        }
        if ("1".equals(c.param("open")) && !mobile) {
            return StandInServer.fail("请先绑定手机号");
        }
        return flag(u, "protect", c.param("open"));
    }

    /** The room's charge mode: 1 by the minute (the set minute price), 2 per show at the price sent (over 0). */
    private static Map<String, Object> roomPrice(Call c, Map<String, Object> u) {
        String type = c.param("type");
        String money = c.param("money");
        if (!"1".equals(type) && !"2".equals(type)) {
            return StandInServer.fail("参数错误");
        }
        if ("2".equals(type) && !money.matches("0*[1-9]\\d*")) {
            return StandInServer.fail("请设置表演收费价格");
        }
        synchronized (Accounts.class) {
            u.put("shoufei_type", type);
            if ("2".equals(type)) {
                u.put("shoufei_price", String.valueOf(Long.parseLong(money)));
            }
        }
        return StandInServer.ok("设置成功");
    }

    /** The user's sign times (seconds) and how many days in a row up to today or yesterday. */
    private static Map<String, Object> signs(Map<String, Object> u) {
        List<Long> times = new ArrayList<>();
        synchronized (Accounts.class) {
            for (Object t : Accounts.listField(u, "sign_times")) {
                times.add((Long) t);
            }
        }
        int row = signedRow(times);
        Map<String, Object> m = StandInServer.ok("");
        m.put("usersign_time", times);
        m.put("message", "已连续签到" + row + "天");
        return m;
    }

    /** Signs the user in for today; once a day. */
    private static Map<String, Object> signIn(Map<String, Object> u) {
        long now = System.currentTimeMillis() / 1000;
        synchronized (Accounts.class) {
            List<Object> times = Accounts.listField(u, "sign_times");
            if (times.stream().anyMatch(t -> day((Long) t).equals(day(now)))) {
                return StandInServer.fail("今天已签到");
            }
            times.add(now);
        }
        return signs(u);
    }

    /** The days signed in a row, up to today (or yesterday while today is not signed). */
    private static int signedRow(List<?> times) {
        java.util.Set<LocalDate> days = new java.util.HashSet<>();
        times.forEach(t -> days.add(day((Long) t)));
        LocalDate day = LocalDate.now();
        if (!days.contains(day)) {
            day = day.minusDays(1);
        }
        int row = 0;
        for (; days.contains(day); day = day.minusDays(1)) {
            row++;
        }
        return row;
    }

    /**
     * The daily sign of the seven day round (action sign): type info tells the days signed in this round (leiji)
     * and each day's reward in coins (give_money, by day number 1 to 7: ten times the day); type sign signs today,
     * once a day, and gives the user that day's reward.
     */
    private static Map<String, Object> dailySign(Call c, Map<String, Object> u) {
        if (!"sign".equals(c.param("action")) || !c.param("type").matches("info|sign")) {
            return StandInServer.fail("参数错误");
        }
        if ("sign".equals(c.param("type"))) {
            Map<String, Object> signed = signIn(u);
            if (!"200".equals(signed.get("api_code"))) {
                return signed;
            }
        }
        boolean today;
        int row;
        synchronized (Accounts.class) {
            List<Object> times = Accounts.listField(u, "sign_times");
            today = times.stream().anyMatch(t -> day((Long) t).equals(LocalDate.now()));
            row = signedRow(times);
        }
        int leiji = today ? (row - 1) % 7 + 1 : row % 7;
        if ("sign".equals(c.param("type"))) {
            Accounts.addBalance((String) u.get("id"), leiji * 10L);
        }
        List<Integer> giveMoney = new ArrayList<>();
        for (int d = 0; d <= 7; d++) {
            giveMoney.add(d * 10);
        }
        Map<String, Object> m = StandInServer.ok("");
        m.put("give_money", giveMoney);
        m.put("leiji", leiji);
        m.put("issign", today ? "1" : "0");
        m.put("jiangli", "第7天奖励" + giveMoney.get(7) + "金币");
        return m;
    }

    /** A share done: kept on the user with the room (roomnumber) or task (id) it was for. */
    private static Map<String, Object> shared(Call c, Map<String, Object> u) {
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("roomnumber", c.param("roomnumber"));
        share.put("id", c.param("id"));
        share.put("time", System.currentTimeMillis() / 1000);
        synchronized (Accounts.class) {
            Accounts.listField(u, "shares").add(share);
        }
        return StandInServer.ok("分享成功");
    }

    private static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * The platform's gift ranks of the period sent (day, week, month, else all time), by the coins the
     * receivers got (side "receiver") or the consumers gave (side "consumer"), most first; page = page index.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> giftRank(Call c, String side) {
        LocalDate today = LocalDate.now();
        LocalDate from = "day".equals(c.param("type")) ? today : "week".equals(c.param("type"))
                ? today.minusDays(today.getDayOfWeek().getValue() - 1) : "month".equals(c.param("type")) ? today.withDayOfMonth(1) : LocalDate.MIN;
        Map<String, Long> sums = new LinkedHashMap<>();
        synchronized (Accounts.class) {
            for (Map<String, Object> u : Accounts.users()) {
                for (Object o : (List<Object>) u.getOrDefault("gifts_received", new ArrayList<>())) {
                    Map<String, Object> g = (Map<String, Object>) o;
                    if (!day((Long) g.get("time") / 1000).isBefore(from)) {
                        sums.merge("receiver".equals(side) ? (String) u.get("id") : (String) g.get("from"), (Long) g.get("coins"), Long::sum);
                    }
                }
            }
        }
        List<String> ids = new ArrayList<>(sums.keySet());
        ids.removeIf(id -> "1".equals(Accounts.user(id).get("leave_ranking"))); // who left the ranks (v6/leave/ranking)
        ids.sort((a, b) -> Long.compare(sums.get(b), sums.get(a)));
        int num = c.param("num").matches("[1-9]\\d*") ? Integer.parseInt(c.param("num")) : 20;
        int page = c.param("page").matches("\\d+") ? Integer.parseInt(c.param("page")) : 0;
        List<Object> data = new ArrayList<>();
        for (String id : ids.subList(Math.min(ids.size(), page * num), Math.min(ids.size(), page * num + num))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put(side + "_id", id);
            item.put("total", String.valueOf(sums.get(id)));
            item.put(side, new LinkedHashMap<>(Accounts.user(id)));
            data.add(item);
        }
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", data);
        return m;
    }

    private static synchronized Map<String, Object> helpList() {
        List<Map<String, Object>> cates = new ArrayList<>();
        CATES.forEach((id, name) -> {
            Map<String, Object> cate = new LinkedHashMap<>();
            cate.put("cateid", id);
            cate.put("name", name);
            cates.add(cate);
        });
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", new ArrayList<>(QUESTIONS));
        m.put("cate", cates);
        return m;
    }

    /** Feedback (action save): an empty text is refused; answers {code, info} as the feedback page reads. */
    private static synchronized Map<String, Object> feedback(Call c) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> u = c.user();
        if (u == null) {
            m.put("code", "500");
            m.put("info", "请先登录");
        } else if (!"save".equals(c.param("action")) || c.param("textarea").isEmpty()) {
            m.put("code", "500");
            m.put("info", "请填写反馈内容");
        } else {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("userid", u.get("id"));
            f.put("text", c.param("textarea"));
            FEEDBACK.add(f);
            m.put("code", "200");
            m.put("info", "感谢您的反馈");
        }
        return m;
    }
}
