// Stand-in server for the app's web API: the user endpoints (another user's detail as the viewer sees it,
// follow, unfollow, block list, report, fans, follows, friends, invited users, visitors, contribution rank,
// user search and filter, hot words, the personal function list, the hobbies to pick and a user's hobby, a user's 1v1 prices and state). Follows, blocks
// and gifts are kept on the users in Accounts; reports, visits and searched words are kept here, in memory.
package server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.StandInServer.Call;

public final class Users {
    /** The personal function list the server offers (maps with tag, name, url, update_time); a test may set its own. */
    public static final List<Map<String, Object>> FUNCTIONS = new ArrayList<>();
    /** The labels (impressions) users may pick (maps with id, name), as the server's admin sets them. */
    public static final List<Map<String, Object>> LABELS = new ArrayList<>();
    /** The hobbies users may pick (names), as the server's admin sets them. */
    public static final List<String> HOBBIES = new ArrayList<>();
    private static final List<String[]> REPORTS = new ArrayList<>(); // {reporter, reported, reason}
    private static final List<Object[]> VISITS = new ArrayList<>(); // {visitor, visited, time}, newest last
    private static final Map<String, Integer> WORDS = new LinkedHashMap<>(); // searched word -> times
    private static int functionListsAsked;
    /** The 1v1 price a minute (video and voice) of a user who set none, as the server keeps it. */
    static final String DEFAULT_OTO_PRICE = "0";

    private Users() {
    }

    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("v6/users/detail/", Users::detail);
        e.put("v6/follow/", c -> relation(c, "follow_ids", true, "关注成功"));
        e.put("v6/unfollow/", c -> relation(c, "follow_ids", false, "已取消关注"));
        e.put("v6/blacklist/add/", c -> relation(c, "black_ids", true, "已拉黑"));
        e.put("v6/blacklist/delete/", c -> relation(c, "black_ids", false, "已移出黑名单"));
        e.put("v6/blacklist/list", c -> withUser(c, u -> items(c, byIds(Accounts.ids(u, "black_ids")))));
        e.put("v6/report/person/", Users::report);
        e.put("v6/follows", c -> withUser(c, u -> items(c, byIds(Accounts.ids(target(c, "user_id", u), "follow_ids")))));
        e.put("v6/fans", c -> withUser(c, u -> items(c, fans(target(c, "target_id", u), false))));
        e.put("v6/friends", c -> withUser(c, u -> items(c, fans(target(c, "user_id", u), true))));
        e.put("v6/invite/userList", c -> withUser(c, u -> items(c, invited(u))));
        e.put("v6/person/visitlog", Users::visitLog);
        e.put("v6/rankinglist/person", Users::contribution);
        e.put("v6/search", Users::search);
        e.put("v6/person/filter", Users::filter);
        e.put("v6/search/words", Users::words);
        e.put("v6/personal_function_list", c -> withUser(c, u -> functions()));
        e.put("v6/yinxiang/list", c -> withUser(c, u -> data(new ArrayList<>(LABELS))));
        e.put("v6/zhuboyingxiang_set", Users::setLabels);
        e.put("v6/hobby/list", c -> withUser(c, u -> data(hobbies())));
        e.put("v6/hobby/set", Users::setHobby);
        e.put("v6/onetoone/status", Users::oneToOneStatus);
        e.put("v6/person/video", c -> withUser(c, u -> voiceIntro(c)));
    }

    static synchronized void reset() {
        REPORTS.clear();
        VISITS.clear();
        WORDS.clear();
        functionListsAsked = 0;
    }

    private interface UserAnswer {
        Map<String, Object> answer(Map<String, Object> user) throws Exception;
    }

    private static Map<String, Object> withUser(Call c, UserAnswer a) throws Exception {
        Map<String, Object> u = c.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        synchronized (Users.class) {
            return a.answer(u);
        }
    }

    private static String id(Map<String, Object> u) {
        return (String) u.get("id");
    }

    /** The user a list is asked for (its id in the parameter), else the asking user. */
    private static Map<String, Object> target(Call c, String param, Map<String, Object> self) {
        Map<String, Object> t = Accounts.user(c.param(param));
        return t == null ? self : t;
    }

    /** A user as the viewer sees it: its fields, whether the viewer follows it, and its counts. */
    private static Map<String, Object> seen(Map<String, Object> u, Map<String, Object> viewer) {
        Map<String, Object> m = new LinkedHashMap<>(u);
        m.remove("follow_ids");
        m.remove("black_ids");
        m.remove("gifts_received");
        m.put("is_follow", viewer != null && Accounts.ids(viewer, "follow_ids").contains(id(u)) ? "1" : "0");
        m.put("follow_num", String.valueOf(Accounts.ids(u, "follow_ids").size()));
        m.put("fans_num", String.valueOf(fans(u, false).size()));
        m.put("haoyou_num", String.valueOf(fans(u, true).size()));
        return m;
    }

    private static List<Map<String, Object>> byIds(Set<String> ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            if (Accounts.user(id) != null) {
                list.add(Accounts.user(id));
            }
        }
        return list;
    }

    /** The users following u; with mutual, only those u follows back (friends). */
    private static List<Map<String, Object>> fans(Map<String, Object> u, boolean mutual) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : Accounts.users()) {
            if (Accounts.ids(o, "follow_ids").contains(id(u)) && (!mutual || Accounts.ids(u, "follow_ids").contains(id(o)))) {
                list.add(o);
            }
        }
        return list;
    }

    /** The users who named u as their recommender (tuijianren: u's number or id). */
    static List<Map<String, Object>> invited(Map<String, Object> u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : Accounts.users()) {
            Object r = o.get("tuijianren");
            if (r != null && (r.equals(u.get("haoma")) || r.equals(id(u)))) {
                list.add(o);
            }
        }
        return list;
    }

    /** One page (page from 0, num a page) of the users as list items {id, user}, as the asking user sees them. */
    private static Map<String, Object> items(Call c, List<Map<String, Object>> users) {
        Map<String, Object> viewer = c.user();
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> u : page(c, users)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id(u));
            item.put("user", seen(u, viewer));
            data.add(item);
        }
        return data(data);
    }

    private static <T> List<T> page(Call c, List<T> all) {
        int num = c.param("num").isEmpty() ? 20 : Integer.parseInt(c.param("num"));
        int from = (c.param("page").isEmpty() ? 0 : Integer.parseInt(c.param("page"))) * num;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + num)));
    }

    // ---- a user's page, follow, block, report ----

    /** Another user's detail, by id or by number (type=roomnumber); a visit by another user is logged. */
    private static Map<String, Object> detail(Call c) {
        String key = c.path.substring("v6/users/detail/".length());
        Map<String, Object> viewer = c.user();
        synchronized (Users.class) {
            for (Map<String, Object> u : Accounts.users()) {
                if (key.equals("roomnumber".equals(c.param("type")) ? u.get("haoma") : u.get("id"))) {
                    if (viewer != null && viewer != u) {
                        VISITS.add(new Object[]{id(viewer), id(u), System.currentTimeMillis()});
                    }
                    Map<String, Object> m = seen(u, viewer);
                    m.putAll(StandInServer.ok(""));
                    m.put("data", seen(u, viewer));
                    return m;
                }
            }
        }
        return StandInServer.fail("用户不存在");
    }

    /** Adds (on) or removes the user named at the end of the path to or from a set kept on the asking user. */
    private static Map<String, Object> relation(Call c, String key, boolean on, String msg) throws Exception {
        String other = c.path.substring(c.path.lastIndexOf('/') + 1);
        return withUser(c, u -> {
            if (Accounts.user(other) == null) {
                return StandInServer.fail("用户不存在");
            }
            if (other.equals(id(u))) {
                return StandInServer.fail("不能对自己操作");
            }
            Set<String> ids = Accounts.ids(u, key);
            if (on ? !ids.add(other) : !ids.remove(other)) {
                return StandInServer.fail(on ? "已经操作过了" : "不在列表中");
            }
            return StandInServer.ok(msg);
        });
    }

    private static Map<String, Object> report(Call c) throws Exception {
        String other = c.path.substring("v6/report/person/".length());
        return withUser(c, u -> {
            if (Accounts.user(other) == null || other.equals(id(u))) {
                return StandInServer.fail("举报对象无效");
            }
            REPORTS.add(new String[]{id(u), other, c.param("reason")});
            return StandInServer.ok("举报成功，我们会尽快处理");
        });
    }

    /** The reports made so far, each {reporter, reported, reason} (what the server's staff would read). */
    public static synchronized List<String[]> reports() {
        return new ArrayList<>(REPORTS);
    }

    // ---- visitors and contribution ----

    /** A user's voice introduction (method get): the recording his profile keeps (radio_intro, saved with v6/users/save). */
    private static Map<String, Object> voiceIntro(Call c) {
        Map<String, Object> user = Accounts.user(c.param("userid"));
        if (user == null || !"get".equals(c.param("method"))) {
            return StandInServer.fail(user == null ? "用户不存在" : "参数错误");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("record", user.getOrDefault("radio_intro", ""));
        return data(record);
    }

    /** type 1: who visited the asking user; else whom the asking user visited; newest first, each user once. */
    private static Map<String, Object> visitLog(Call c) throws Exception {
        return withUser(c, u -> {
            boolean visitors = "1".equals(c.param("type"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = VISITS.size() - 1; i >= 0; i--) {
                Object[] v = VISITS.get(i);
                String mine = (String) v[visitors ? 1 : 0];
                Map<String, Object> other = Accounts.user((String) v[visitors ? 0 : 1]);
                if (mine.equals(id(u)) && other != null && !list.contains(other)) {
                    list.add(other);
                }
            }
            return items(c, list);
        });
    }

    /** Senders of gifts to the user id, by coins given within the day, week, month or in total, most first. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> contribution(Call c) throws Exception {
        return withUser(c, self -> {
            Map<String, Object> u = Accounts.user(c.param("id"));
            if (u == null) {
                return StandInServer.fail("用户不存在");
            }
            Calendar since = Calendar.getInstance();
            since.set(Calendar.HOUR_OF_DAY, 0);
            since.set(Calendar.MINUTE, 0);
            since.set(Calendar.SECOND, 0);
            since.set(Calendar.MILLISECOND, 0);
            if ("week".equals(c.param("type"))) {
                since.set(Calendar.DAY_OF_WEEK, since.getFirstDayOfWeek());
            } else if ("month".equals(c.param("type"))) {
                since.set(Calendar.DAY_OF_MONTH, 1);
            } else if (!"day".equals(c.param("type"))) {
                since.setTimeInMillis(0);
            }
            Map<String, Long> sums = new LinkedHashMap<>();
            for (Object o : (List<Object>) u.getOrDefault("gifts_received", new ArrayList<>())) {
                Map<String, Object> g = (Map<String, Object>) o;
                if ((Long) g.get("time") >= since.getTimeInMillis()) {
                    sums.merge((String) g.get("from"), (Long) g.get("coins"), Long::sum);
                }
            }
            List<String> senders = new ArrayList<>(sums.keySet());
            senders.sort((a, b) -> Long.compare(sums.get(b), sums.get(a)));
            List<Object> data = new ArrayList<>();
            for (String s : page(c, senders)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", s);
                item.put("consumer_id", s);
                item.put("receiver_id", id(u));
                item.put("total", String.valueOf(sums.get(s)));
                item.put("consumer", seen(Accounts.user(s), self));
                data.add(item);
            }
            return data(data);
        });
    }

    // ---- search ----

    /** Users whose nickname holds the keyword or whose number or id is it; the word counts as searched. */
    private static Map<String, Object> search(Call c) throws Exception {
        return withUser(c, self -> {
            String word = c.param("keyword");
            if (word.isEmpty()) {
                return StandInServer.fail("请输入搜索内容");
            }
            WORDS.merge(word, 1, Integer::sum);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> u : Accounts.users()) {
                if (String.valueOf(u.get("nickname")).contains(word) || word.equals(u.get("haoma")) || word.equals(u.get("id"))) {
                    list.add(u);
                }
            }
            return users(c, self, list);
        });
    }

    /** Users matching each condition sent (city, gender, age range from birthday, star sign), the asking user left out. */
    private static Map<String, Object> filter(Call c) throws Exception {
        return withUser(c, self -> {
            List<Map<String, Object>> list = new ArrayList<>();
            int year = Calendar.getInstance().get(Calendar.YEAR);
            for (Map<String, Object> u : Accounts.users()) {
                String birthday = String.valueOf(u.getOrDefault("birthday", ""));
                int age = birthday.matches("\\d{4}.*") ? year - Integer.parseInt(birthday.substring(0, 4)) : -1;
                boolean ok = u != self
                        && (c.param("city").isEmpty() || String.valueOf(u.get("hometown_city")).contains(c.param("city"))
                        || String.valueOf(u.get("city")).contains(c.param("city")))
                        && (c.param("gender").isEmpty() || c.param("gender").equals(u.get("gender")))
                        && (c.param("star").isEmpty() || c.param("star").equals(u.get("star")))
                        && (c.param("age_min").isEmpty() || age >= Integer.parseInt(c.param("age_min")))
                        && (c.param("age_max").isEmpty() || age >= 0 && age <= Integer.parseInt(c.param("age_max")));
                if (ok) {
                    list.add(u);
                }
            }
            return users(c, self, list);
        });
    }

    private static Map<String, Object> users(Call c, Map<String, Object> viewer, List<Map<String, Object>> list) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> u : page(c, list)) {
            data.add(seen(u, viewer));
        }
        return data(data);
    }

    /** Hot words: the words searched so far, most searched first. */
    private static Map<String, Object> words(Call c) throws Exception {
        return withUser(c, u -> {
            List<String> list = new ArrayList<>(WORDS.keySet());
            list.sort((a, b) -> WORDS.get(b) - WORDS.get(a));
            return data(page(c, list));
        });
    }

    // ---- the personal page ----

    /** How often the personal function list was asked for (what the server's request log would count). */
    public static synchronized int functionListsAsked() {
        return functionListsAsked;
    }

    private static Map<String, Object> functions() {
        functionListsAsked++;
        Map<String, Object> m = data(new ArrayList<>(FUNCTIONS));
        m.put("data_top", new ArrayList<>());
        return m;
    }

    private static Map<String, Object> data(Object data) {
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", data);
        return m;
    }

    /** Sets the labels (ids, comma separated, of LABELS) of the user the number names, else of the asking user. */
    private static Map<String, Object> setLabels(Call c) throws Exception {
        return withUser(c, self -> {
            Map<String, Object> u = Accounts.userByNumber(c.param("roomnumber"));
            List<Object> labels = new ArrayList<>();
            for (Map<String, Object> label : LABELS) {
                if (("," + c.param("ids") + ",").contains("," + label.get("id") + ",")) {
                    labels.add(label);
                }
            }
            (u == null ? self : u).put("yinxiang", labels);
            return StandInServer.ok("标签已保存");
        });
    }

    private static synchronized List<Object> hobbies() {
        List<Object> list = new ArrayList<>();
        for (String name : HOBBIES) {
            list.add(Map.of("name", name));
        }
        return list;
    }

    /** Sets the asking user's hobby: the names sent (comma separated) that are among HOBBIES, in their order. */
    private static Map<String, Object> setHobby(Call c) throws Exception {
        return withUser(c, self -> {
            List<String> picked = new ArrayList<>();
            for (String name : HOBBIES) {
                if (("," + c.param("hobby") + ",").contains("," + name + ",")) {
                    picked.add(name);
                }
            }
            self.put("hobby", String.join(",", picked));
            return StandInServer.ok("爱好已保存");
        });
    }

    /** A user's 1v1 prices (video, voice) and state (open, free), from that user's profile. */
    private static Map<String, Object> oneToOneStatus(Call c) throws Exception {
        return withUser(c, self -> {
            Map<String, Object> t = Accounts.user(c.param("userid"));
            if (t == null) {
                return StandInServer.fail("用户不存在");
            }
            Map<String, Object> a = StandInServer.ok("");
            a.put("money", String.valueOf(t.getOrDefault("onetoone_money", DEFAULT_OTO_PRICE)));
            a.put("voice_money", String.valueOf(t.getOrDefault("onetoone_voice_money", DEFAULT_OTO_PRICE)));
            a.put("oto_status", String.valueOf(t.getOrDefault("oto_status", "0")));
            a.put("onetoone_open", String.valueOf(t.getOrDefault("onetoone_open", "0")));
            return a;
        });
    }
}
