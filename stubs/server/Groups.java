// Stand-in server for the app's groups: the chat groups that the chat link creates (createGroup) and the web
// API about them (v6/group/* of the old group screens, v6/chatGroup/* of the chat group screens: info, lists,
// joining, applications, members and roles, sub-groups, reports, sign and its rank, the group's lives) and the
// group message history (v6/get/group_*, v6/delete/group_msg), all kept in memory.
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import server.StandInServer.Call;

public final class Groups {
    /** Group roles, as the app's GroupMember names them. */
    static final String MASTER = "1";
    static final String ADMIN = "2";
    static final String MEMBER = "4";
    /** Groups a user creates before a new one costs CREATE_PRICE coins. */
    static final int FREE_GROUPS = 2;
    static final long CREATE_PRICE = 100;
    private static final int PAGE = 20;
    private static final Map<String, Group> GROUPS = new LinkedHashMap<>();
    /** Group 1 is the platform's horn channel (the app's ChatMessage.ROOMCHAT_ID), so groups start at 2. */
    private static final int FIRST_ID = 2;
    private static int nextId = FIRST_ID;

    /** One group: its fields as the app reads them, its members' roles, applications, signs and messages. */
    static final class Group {
        final Map<String, Object> info = new LinkedHashMap<>();
        /** userid -> role; ChatServer.GROUPS holds its key set, so a member added there becomes a MEMBER. */
        final ConcurrentHashMap<String, String> players = new ConcurrentHashMap<>();
        final Set<String> ignoring = ConcurrentHashMap.newKeySet();
        final Map<String, Map<String, Object>> applications = new LinkedHashMap<>();
        final Map<String, List<String>> signs = new LinkedHashMap<>(); // userid -> days signed
        final List<JsonObject> messages = new ArrayList<>();
        /** userid -> the last message id that user deleted his history up to (v6/delete/group_msg). */
        final Map<String, Long> cleared = new ConcurrentHashMap<>();
        final List<String> reports = new ArrayList<>();

        String id() {
            return (String) info.get("groupid");
        }

        String get(String key) {
            Object v = info.get(key);
            return v == null ? "" : v.toString();
        }
    }

    private Groups() {
    }

    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("v6/group/detail", c -> withGroup(c, (u, g) -> data(oldInfo(g))));
        e.put("v6/group/members", c -> withGroup(c, (u, g) -> data(oldMembers(g))));
        e.put("v6/group/list", c -> withUser(c, u -> data(myGroups(u))));
        e.put("v6/chatGroup/list", c -> withUser(c, u -> data("mine".equals(c.param("type")) ? myGroups(u) : search(c, u))));
        e.put("v6/chatGroup/myFreeNum", c -> withUser(c, Groups::freeNum));
        e.put("v6/chatGroup/getInfo", c -> withUser(c, u -> info(c, u)));
        e.put("v6/chatGroup/apply", c -> withGroup(c, Groups::apply));
        e.put("v6/chatGroup/applyMember", c -> withGroup(c, (u, g) -> applyMember(c, u, g)));
        e.put("v6/chatGroup/applyNotice", c -> withUser(c, Groups::applyNotice));
        e.put("v6/chatGroup/memberList", c -> withGroup(c, (u, g) -> data(memberList(g))));
        e.put("v6/chatGroup/memberOpt", c -> withGroup(c, (u, g) -> memberOpt(c, u, g)));
        e.put("v6/chatGroup/sonGroupList", c -> withGroup(c, (u, g) -> data(sonGroups(c, u, g))));
        e.put("v6/chatGroup/friendGroupList", c -> withUser(c, u -> data(friendGroups(c, u))));
        e.put("v6/chatGroup/report", c -> withGroup(c, (u, g) -> report(c, u, g)));
        e.put("v6/chatGroup/sign", c -> withGroup(c, Groups::sign));
        e.put("v6/chatGroup/signRank", c -> withGroup(c, (u, g) -> data(signRank(c, g))));
        e.put("v6/live/list/chatGroup", c -> withGroup(c, (u, g) -> data(lives(c, u, g))));
        e.put("v6/get/group_list_msg", c -> withUser(c, u -> data(lastMessages(u))));
        e.put("v6/get/group_msg", c -> withUser(c, u -> data(messagesAfter(c, u))));
        e.put("v6/get/group_history_msg", c -> withGroup(c, (u, g) -> history(c, u, g)));
        e.put("v6/delete/group_msg", c -> withGroup(c, (u, g) -> deleteHistory(c, u, g)));
    }

    static synchronized void reset() {
        GROUPS.clear();
        nextId = FIRST_ID;
    }

    // ---- what the chat server asks ----

    /** A group made by a user with the members picked (the chat link's createGroup); null when refused. */
    static synchronized Group create(String owner, List<String> members) {
        Map<String, Object> user = Accounts.user(owner);
        long owned = GROUPS.values().stream().filter(g -> owner.equals(g.get("userid"))).count();
        if (user == null || members.isEmpty() || owned >= FREE_GROUPS && !Accounts.spend(owner, CREATE_PRICE)) {
            return null;
        }
        String id = String.valueOf(nextId++);
        Group g = new Group();
        List<String> names = new ArrayList<>();
        g.players.put(owner, MASTER);
        names.add(String.valueOf(user.get("nickname")));
        for (String m : members) {
            if (Accounts.user(m) != null && g.players.putIfAbsent(m, MEMBER) == null) {
                names.add(String.valueOf(Accounts.user(m).get("nickname")));
            }
        }
        Map<String, Object> i = g.info;
        i.put("groupid", id);
        i.put("groupnumber", String.valueOf(100000 + Integer.parseInt(id)));
        i.put("name", String.join("、", names));
        i.put("avatar", "");
        i.put("userid", owner);
        i.put("announcement", "");
        i.put("is_todo", "0");
        i.put("createtime", String.valueOf(System.currentTimeMillis() / 1000));
        i.put("words_switch", "0");
        i.put("photo_switch", "1");
        i.put("son_group_option", "1");
        i.put("parent_groupid", "0");
        i.put("need_money", "0");
        i.put("money", "0");
        i.put("need_require", "0");
        i.put("require_str", new ArrayList<>());
        GROUPS.put(id, g);
        ChatServer.GROUPS.put(id, g.players.keySet(MEMBER));
        return g;
    }

    static synchronized Group group(String groupid) {
        Group g = GROUPS.get(groupid.replaceFirst("^G", ""));
        if (g != null && !ChatServer.GROUPS.containsKey(g.id())) { // disbanded on the chat link
            GROUPS.remove(g.id());
            return null;
        }
        return g;
    }

    /**
     * Sets a group's field (need_money, money, need_require, words_switch, parent_groupid...): what its settings
     * page, a Flutter page that can't be had here, would save; for tests.
     */
    public static synchronized void set(String groupid, String field, Object value) {
        GROUPS.get(groupid).info.put(field, value);
    }

    /** Name and picture changes from the chat link's changeGroupInfo (only what was sent). */
    static synchronized void change(Group g, String name, String image, String announcement, String isTodo) {
        if (!name.isEmpty()) {
            g.info.put("name", name);
        }
        if (!image.isEmpty()) {
            g.info.put("avatar", image);
        }
        g.info.put("announcement", announcement);
        g.info.put("is_todo", isTodo.isEmpty() ? "0" : isTodo);
    }

    /** Keeps a group message (as relayed, with its msg_id) for the history queries. */
    static synchronized void keep(String groupid, JsonObject m) {
        Group g = group(groupid);
        if (g != null) {
            g.messages.add(m.deepCopy());
        }
    }

    /** Whether a member may speak: the master and admins always, others when words_switch is "0". */
    static synchronized boolean canSpeak(Group g, String userid) {
        String p = g.players.get(userid);
        return p != null && (MASTER.equals(p) || ADMIN.equals(p) || "0".equals(g.get("words_switch")));
    }

    // ---- answers ----

    private interface UserAnswer {
        Map<String, Object> answer(Map<String, Object> user) throws Exception;
    }

    private interface GroupAnswer {
        Map<String, Object> answer(String userid, Group group) throws Exception;
    }

    private static synchronized Map<String, Object> withUser(Call c, UserAnswer a) throws Exception {
        Map<String, Object> u = c.user();
        return u == null ? StandInServer.fail("请先登录") : a.answer(u);
    }

    private static synchronized Map<String, Object> withGroup(Call c, GroupAnswer a) throws Exception {
        return withUser(c, u -> {
            Group g = group(c.param("groupid"));
            return g == null ? StandInServer.result("502", "该群已解散") : a.answer((String) u.get("id"), g);
        });
    }

    private static Map<String, Object> data(Object data) {
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", data);
        return m;
    }

    private static String player(Group g, String userid) {
        return g.players.getOrDefault(userid, "0");
    }

    private static boolean isManager(Group g, String userid) {
        return MASTER.equals(player(g, userid)) || ADMIN.equals(player(g, userid));
    }

    /** A group as a row of the group lists (GroupMember), seen by a user. */
    private static Map<String, Object> row(Group g, String userid) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("groupid", g.id());
        r.put("groupnumber", g.get("groupnumber"));
        r.put("name", g.get("name"));
        r.put("avatar", g.get("avatar"));
        r.put("userid", g.get("userid"));
        r.put("player", player(g, userid));
        r.put("msg_ignore", g.ignoring.contains(userid) ? "1" : "0");
        r.put("is_top", "0");
        r.put("info", g.get("announcement"));
        return r;
    }

    /** A member as a row of the member lists (GroupMember). */
    private static Map<String, Object> memberRow(Group g, String userid) {
        Map<String, Object> u = Accounts.user(userid);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userid", userid);
        r.put("nickname", u == null ? "" : u.get("nickname"));
        r.put("avatar", u == null ? "" : u.get("avatar"));
        r.put("usernumber", u == null ? "" : u.get("haoma"));
        r.put("gender", u == null ? "" : u.get("gender"));
        r.put("groupid", g.id());
        r.put("groupnumber", g.get("groupnumber"));
        r.put("player", player(g, userid));
        return r;
    }

    private static List<Map<String, Object>> myGroups(Map<String, Object> u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Group g : new ArrayList<>(GROUPS.values())) {
            if (group(g.id()) != null && g.players.containsKey((String) u.get("id"))) {
                list.add(row(g, (String) u.get("id")));
            }
        }
        return list;
    }

    private static List<Map<String, Object>> page(Call c, List<Map<String, Object>> all) {
        int page = c.param("page").matches("\\d+") ? Integer.parseInt(c.param("page")) : 0;
        int num = c.param("num").matches("[1-9]\\d*") ? Integer.parseInt(c.param("num")) : PAGE;
        return new ArrayList<>(all.subList(Math.min(all.size(), page * num), Math.min(all.size(), page * num + num)));
    }

    private static List<Map<String, Object>> search(Call c, Map<String, Object> u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Group g : GROUPS.values()) {
            if (g.get("name").contains(c.param("search")) || g.get("groupnumber").equals(c.param("search"))) {
                list.add(row(g, (String) u.get("id")));
            }
        }
        return page(c, list);
    }

    /** Groups the user has not joined where someone the user shares a group with is a member. */
    private static List<Map<String, Object>> friendGroups(Call c, Map<String, Object> u) {
        String me = (String) u.get("id");
        Set<String> known = ConcurrentHashMap.newKeySet();
        GROUPS.values().stream().filter(g -> g.players.containsKey(me)).forEach(g -> known.addAll(g.players.keySet()));
        known.remove(me);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Group g : GROUPS.values()) {
            if (!g.players.containsKey(me) && g.players.keySet().stream().anyMatch(known::contains)) {
                list.add(row(g, me));
            }
        }
        return page(c, list);
    }

    private static Map<String, Object> freeNum(Map<String, Object> u) {
        long owned = GROUPS.values().stream().filter(g -> u.get("id").equals(g.get("userid"))).count();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("need_pay", owned >= FREE_GROUPS ? "1" : "0");
        d.put("price", String.valueOf(CREATE_PRICE));
        d.put("free_group_num", String.valueOf(FREE_GROUPS));
        d.put("have_create", String.valueOf(owned));
        return data(d);
    }

    private static Map<String, Object> info(Call c, Map<String, Object> u) {
        Group g = group(c.param("groupid"));
        if (g == null) {
            return StandInServer.result("502", "该群已解散");
        }
        String me = (String) u.get("id");
        Map<String, Object> d = new LinkedHashMap<>(g.info);
        Map<String, Object> owner = Accounts.user(g.get("userid"));
        d.put("user_nickname", owner == null ? "" : owner.get("nickname"));
        d.put("user_avatar", owner == null ? "" : owner.get("avatar"));
        d.put("member_num", String.valueOf(g.players.size()));
        d.put("photo_num", "0");
        d.put("player", player(g, me));
        d.put("is_apply", g.applications.containsKey(me) ? "1" : "0");
        d.put("msg_ignore", g.ignoring.contains(me) ? "1" : "0");
        d.put("is_top", "0");
        d.put("is_sign", g.signs.getOrDefault(me, List.of()).contains(today()) ? "1" : "0");
        List<Map<String, Object>> members = new ArrayList<>();
        g.players.keySet().forEach(m -> members.add(memberRow(g, m)));
        d.put("member_arr", members);
        List<Map<String, Object>> sons = new ArrayList<>();
        GROUPS.values().stream().filter(s -> g.id().equals(s.get("parent_groupid"))).forEach(s -> sons.add(row(s, me)));
        d.put("son_group_arr", sons);
        Group parent = GROUPS.get(g.get("parent_groupid"));
        d.put("parent_groupnumber", parent == null ? "" : parent.get("groupnumber"));
        d.put("parent_avatar", parent == null ? "" : parent.get("avatar"));
        return data(d);
    }

    /** Joining: a group asking for requirements takes an application instead; a paid one charges the fee. */
    private static Map<String, Object> apply(String userid, Group g) {
        if (g.players.containsKey(userid)) {
            return StandInServer.fail("你已是群成员");
        }
        if ("1".equals(g.get("need_require"))) {
            return StandInServer.fail("该群需要提交申请资料");
        }
        if ("1".equals(g.get("need_money")) && !Accounts.spend(userid, Long.parseLong(g.get("money")))) {
            return StandInServer.fail("余额不足");
        }
        g.players.put(userid, MEMBER);
        return StandInServer.ok("加入成功");
    }

    private static Map<String, Object> applyMember(Call c, String userid, Group g) {
        if (g.players.containsKey(userid)) {
            return StandInServer.fail("你已是群成员");
        }
        if ("1".equals(g.get("need_require")) && c.param("require_str").isEmpty()) {
            return StandInServer.fail("请填写申请资料");
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("userid", userid);
        a.put("require_str", c.param("require_str"));
        a.put("apply_info", c.param("apply_info"));
        a.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        g.applications.put(userid, a);
        return StandInServer.ok("申请已提交，请等待审核");
    }

    /** The applications waiting in the groups the user manages: their number and the latest one. */
    private static Map<String, Object> applyNotice(Map<String, Object> u) {
        int count = 0;
        Map<String, Object> latest = null;
        String latestGroup = "";
        for (Group g : GROUPS.values()) {
            if (isManager(g, (String) u.get("id"))) {
                for (Map<String, Object> a : g.applications.values()) {
                    count++;
                    latest = a;
                    latestGroup = g.get("name");
                }
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("apply_num", count);
        Map<String, Object> who = latest == null ? null : Accounts.user((String) latest.get("userid"));
        d.put("content", who == null ? "" : who.get("nickname") + "申请加入" + latestGroup);
        d.put("addtime", latest == null ? "" : latest.get("addtime"));
        return data(d);
    }

    private static Map<String, Object> memberList(Group g) {
        List<Map<String, Object>> admins = new ArrayList<>();
        List<Map<String, Object>> members = new ArrayList<>();
        for (String m : g.players.keySet()) {
            (isManager(g, m) ? admins : members).add(memberRow(g, m));
        }
        admins.sort((a, b) -> String.valueOf(a.get("player")).compareTo(String.valueOf(b.get("player"))));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("admin_list", admins);
        d.put("member_list", members);
        return d;
    }

    /**
     * A role change: the master names admins and VIPs; managers set members and visitors below them; "0" takes
     * the member out (an accepted application becomes a member the same way). Nobody changes the master's role.
     */
    private static Map<String, Object> memberOpt(Call c, String userid, Group g) {
        String to = c.param("touserid");
        String role = c.param("player");
        String mine = player(g, userid);
        String theirs = player(g, to);
        if (!isManager(g, userid) || !role.matches("[0-5]")) {
            return StandInServer.fail("你没有权限");
        }
        if (MASTER.equals(theirs) || MASTER.equals(role) || ADMIN.equals(theirs) && !MASTER.equals(mine)
                || ADMIN.equals(role) && !MASTER.equals(mine)) {
            return StandInServer.fail("你没有权限");
        }
        if (!g.players.containsKey(to) && !g.applications.containsKey(to)) {
            return StandInServer.fail("该用户不在群中");
        }
        g.applications.remove(to);
        if ("0".equals(role)) {
            g.players.remove(to);
        } else {
            g.players.put(to, role);
        }
        return StandInServer.ok("设置成功");
    }

    private static List<Map<String, Object>> sonGroups(Call c, String userid, Group g) {
        List<Map<String, Object>> list = new ArrayList<>();
        GROUPS.values().stream().filter(s -> g.id().equals(s.get("parent_groupid"))).forEach(s -> list.add(row(s, userid)));
        return page(c, list);
    }

    private static Map<String, Object> report(Call c, String userid, Group g) {
        if (c.param("reason").isEmpty()) {
            return StandInServer.fail("请选择举报原因");
        }
        g.reports.add(userid + ":" + c.param("reason"));
        return StandInServer.ok("举报成功");
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static Map<String, Object> sign(String userid, Group g) {
        if (!g.players.containsKey(userid)) {
            return StandInServer.fail("加入该群后才能签到");
        }
        List<String> days = g.signs.computeIfAbsent(userid, k -> new ArrayList<>());
        if (days.contains(today())) {
            return StandInServer.fail("你今天已经签到过了");
        }
        days.add(today());
        return StandInServer.ok("签到成功，已连续签到" + days.size() + "天");
    }

    /** The members by the number of days they signed, most first. */
    private static List<Map<String, Object>> signRank(Call c, Group g) {
        List<Map<String, Object>> list = new ArrayList<>();
        g.signs.forEach((userid, days) -> {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", userid);
            item.put("sign_times", String.valueOf(days.size()));
            item.put("consumer", Accounts.user(userid));
            list.add(item);
        });
        list.sort((a, b) -> Integer.parseInt((String) b.get("sign_times")) - Integer.parseInt((String) a.get("sign_times")));
        return page(c, list);
    }

    /** The members whose room is live now (Rooms: a show started and not ended): the group's row as the viewer sees it, with the show's title. */
    private static List<Map<String, Object>> lives(Call c, String viewer, Group g) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String m : g.players.keySet()) {
            Map<String, Object> u = Accounts.user(m);
            String title = u == null ? null : Rooms.liveTitle(String.valueOf(u.get("haoma")));
            if (title != null) {
                Map<String, Object> item = row(g, viewer);
                item.put("id", u.get("haoma"));
                item.put("showtitle", title);
                item.put("anchor", u);
                item.put("user", u);
                list.add(item);
            }
        }
        return page(c, list);
    }

    // ---- the message history ----

    private static List<Map<String, Object>> lastMessages(Map<String, Object> u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Group g : GROUPS.values()) {
            if (g.players.containsKey((String) u.get("id"))) {
                List<JsonObject> kept = shown(g, (String) u.get("id"));
                List<JsonObject> last = kept.subList(Math.max(0, kept.size() - PAGE), kept.size());
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("group_id", g.id());
                d.put("min_msg_id", last.isEmpty() ? "0" : ChatServer.str(last.get(0), "msg_id"));
                d.put("msgs", plain(last));
                list.add(d);
            }
        }
        return list;
    }

    /** The messages of the user's groups after msg_id (all of them when it is "0"). */
    private static List<Object> messagesAfter(Call c, Map<String, Object> u) {
        long after = c.param("msg_id").matches("\\d+") ? Long.parseLong(c.param("msg_id")) : 0;
        List<JsonObject> list = new ArrayList<>();
        for (Group g : GROUPS.values()) {
            if (g.players.containsKey((String) u.get("id"))) {
                shown(g, (String) u.get("id")).stream().filter(m -> Long.parseLong(ChatServer.str(m, "msg_id")) > after).forEach(list::add);
            }
        }
        return plain(list);
    }

    /** The page of a group's messages before msg_id, for its members. */
    private static Map<String, Object> history(Call c, String userid, Group g) {
        if (!g.players.containsKey(userid)) {
            return StandInServer.fail("你不在该群中");
        }
        long before = c.param("msg_id").matches("\\d+") ? Long.parseLong(c.param("msg_id")) : Long.MAX_VALUE;
        List<JsonObject> older = new ArrayList<>();
        shown(g, userid).stream().filter(m -> Long.parseLong(ChatServer.str(m, "msg_id")) < before).forEach(older::add);
        return data(plain(older.subList(Math.max(0, older.size() - PAGE), older.size())));
    }

    /** A member deletes his history of the group up to msg_id: his reads leave those messages out. */
    private static Map<String, Object> deleteHistory(Call c, String userid, Group g) {
        if (!g.players.containsKey(userid)) {
            return StandInServer.fail("你不在该群中");
        }
        if (!c.param("msg_id").matches("\\d{1,18}")) {
            return StandInServer.fail("消息id有误");
        }
        g.cleared.merge(userid, Long.parseLong(c.param("msg_id")), Math::max);
        return StandInServer.ok("");
    }

    /** The group's messages the user hasn't deleted. */
    private static List<JsonObject> shown(Group g, String userid) {
        long upTo = g.cleared.getOrDefault(userid, 0L);
        List<JsonObject> list = new ArrayList<>();
        g.messages.stream().filter(m -> Long.parseLong(ChatServer.str(m, "msg_id")) > upTo).forEach(list::add);
        return list;
    }

    private static List<Object> plain(List<JsonObject> messages) {
        List<Object> list = new ArrayList<>();
        messages.forEach(m -> list.add(StandInServer.GSON.fromJson(m, Map.class)));
        return list;
    }

    // ---- the old group screens' shapes ----

    private static Map<String, Object> oldInfo(Group g) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", g.id());
        d.put("userid", g.get("userid"));
        d.put("name", g.get("name"));
        d.put("avatar", g.get("avatar"));
        d.put("announcement", g.get("announcement"));
        return d;
    }

    private static List<Map<String, Object>> oldMembers(Group g) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String m : g.players.keySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("mode", 0);
            item.put("member", Accounts.user(m));
            list.add(item);
        }
        return list;
    }
}
