// Stand-in server for the messaging part's web API: system notices (the list, and a "remind" pushed over the
// chat link to each user when one is posted), the unread count of a user's notices, and the remark names a
// user gives other users, and the emoticon packs (the shop's packs, bought with the balance, each user's own);
// skill orders between two users (placed on the server's order page, accepted and finished from the chat); the
// 1v1 invitations, whose ticket reaches the invitee as a chat message and lets him into the inviter's room once;
// all kept in memory.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.StandInServer.Call;

public final class Messages {
    /** System notices, newest first: maps with the fields SysNewItem reads. */
    private static final List<Map<String, Object>> SYSTEM = new ArrayList<>();
    /** User id -> the notices on that user's posts (likes, comments), each with its notice_type and read state. */
    private static final Map<String, List<Map<String, Object>>> NOTICES = new LinkedHashMap<>();
    /** User id -> (other user id -> the remark name given). */
    private static final Map<String, Map<String, String>> REMARKS = new LinkedHashMap<>();

    /** Skill orders: maps with the fields OrderInfo reads, and the buyer's id. */
    private static final List<Map<String, Object>> ORDERS = new ArrayList<>();
    /** Invitation ticket id -> {from, to, roomnumber, used}. */
    private static final Map<String, Map<String, String>> TICKETS = new LinkedHashMap<>();

    /** Emoticon packs on sale: maps with the fields EmoticonItem reads (is_buy is added per user). */
    private static final List<Map<String, Object>> PACKS = new ArrayList<>();

    static {
        pack("1", "萌猫", "30", List.of("cat1.gif", "cat2.gif"));
        pack("2", "狗狗", "50", List.of("dog1.gif", "dog2.gif", "dog3.gif"));
    }

    private Messages() {
    }

    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("v6/system/notice", Messages::systemNotices);
        e.put("v6/notice/num", Messages::noticeNum);
        e.put("v6/friend/bakNameList", Messages::remarks);
        e.put("v6/friend/setBakName", Messages::setRemark);
        e.put("v6/emoticon/shopList", c -> packs(c, false));
        e.put("v6/emoticon/myList", c -> packs(c, true));
        e.put("v6/emoticon/buy", Messages::buyPack);
        e.put("v6/skillorder/status", Messages::orderStatus);
        e.put("v6/skillorder/confirm", c -> orderStep(c, "showerid", "2", "3", "已接单"));
        e.put("v6/skillorder/finish", c -> orderStep(c, "buyer", "3", "4", "订单已完成"));
        e.put("v6/onetoone/invite", Messages::invite);
        e.put("v6/chatroom/vaild", Messages::ticket);
    }

    static synchronized void reset() {
        SYSTEM.clear();
        NOTICES.clear();
        REMARKS.clear();
        ORDERS.clear();
        TICKETS.clear();
    }

    /** Posts a system notice (what the operators do): it heads the list, and each user is reminded over chat. */
    public static void postSystemNotice(String title, String content) {
        synchronized (Messages.class) {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("id", String.valueOf(SYSTEM.size() + 1));
            n.put("title", title);
            n.put("content", content);
            n.put("url", "");
            n.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            SYSTEM.add(0, n);
        }
        JsonObject remind = new JsonObject();
        remind.addProperty("action", "remind");
        remind.addProperty("name", title);
        remind.addProperty("sys_text", content);
        ChatServer.pushToAll(remind);
    }

    /** A notice on a user's posts (a like or comment of notice_type "fav" or "post"), unread until listed. */
    public static synchronized void addNotice(String userid, String noticeType, String content) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("notice_type", noticeType);
        n.put("content", content);
        n.put("read", false);
        NOTICES.computeIfAbsent(userid, k -> new ArrayList<>()).add(n);
    }

    /** A page of system notices: page (from 0) of num. */
    private static synchronized Map<String, Object> systemNotices(Call c) {
        if (c.user() == null) {
            return StandInServer.fail("请先登录");
        }
        int num = Math.max(1, parse(c.param("num"), 20));
        int from = Math.max(0, parse(c.param("page"), 0)) * num;
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", new ArrayList<>(SYSTEM.subList(Math.min(from, SYSTEM.size()), Math.min(from + num, SYSTEM.size()))));
        return m;
    }

    /** How many of the user's notices (of notice_type, when given) are unread. */
    private static synchronized Map<String, Object> noticeNum(Call c) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        String type = c.param("notice_type");
        int num = 0;
        for (Map<String, Object> n : NOTICES.getOrDefault((String) u.get("id"), List.of())) {
            if (!(Boolean) n.get("read") && (type.isEmpty() || type.equals(n.get("notice_type")))) {
                num++;
            }
        }
        Map<String, Object> m = StandInServer.ok("");
        m.put("num", String.valueOf(num));
        return m;
    }

    private static synchronized Map<String, Object> remarks(Call c) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        REMARKS.getOrDefault((String) u.get("id"), Map.of()).forEach((id, name) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userid", id);
            d.put("bak_name", name);
            data.add(d);
        });
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", data);
        return m;
    }

    /** Sets (or, with an empty name, clears) the remark the user gives touserid. */
    private static synchronized Map<String, Object> setRemark(Call c) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        String to = c.param("touserid");
        if (to.isEmpty() || to.equals(u.get("id"))) {
            return StandInServer.fail("用户不存在");
        }
        Map<String, String> mine = REMARKS.computeIfAbsent((String) u.get("id"), k -> new LinkedHashMap<>());
        if (c.param("bak_name").isEmpty()) {
            mine.remove(to);
        } else {
            mine.put(to, c.param("bak_name"));
        }
        return StandInServer.ok("设置成功");
    }

    private static void pack(String id, String name, String price, List<String> files) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("name", name);
        p.put("title", name);
        p.put("price", price);
        p.put("type", "3");
        p.put("dir", "emoticon/" + id);
        p.put("cover", "emoticon/" + id + "/" + files.get(0));
        p.put("icon", "emoticon/" + id + "/" + files.get(0));
        p.put("files", files);
        PACKS.add(p);
    }

    /** The packs on sale, each marked bought or not for the user; or (mine) only those the user owns. */
    private static synchronized Map<String, Object> packs(Call c, boolean mine) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> p : PACKS) {
            boolean bought = Accounts.ids(u, "emoticon_ids").contains((String) p.get("id"));
            if (bought || !mine) {
                Map<String, Object> d = new LinkedHashMap<>(p);
                d.put("is_buy", bought ? "1" : "0");
                data.add(d);
            }
        }
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", data);
        return m;
    }

    /** Buys pack giftid for the user numbered tousernumber (the buyer or a friend), paid from the buyer's balance. */
    private static synchronized Map<String, Object> buyPack(Call c) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        Map<String, Object> to = c.param("tousernumber").isEmpty() ? u : Accounts.userByNumber(c.param("tousernumber"));
        Map<String, Object> pack = PACKS.stream().filter(p -> p.get("id").equals(c.param("giftid"))).findFirst().orElse(null);
        if (to == null || pack == null) {
            return StandInServer.fail("表情包不存在");
        }
        if (Accounts.ids(to, "emoticon_ids").contains((String) pack.get("id"))) {
            return StandInServer.fail("已经拥有该表情包");
        }
        if (!Accounts.spend((String) u.get("id"), Long.parseLong((String) pack.get("price")))) {
            return StandInServer.fail("余额不足");
        }
        Accounts.ids(to, "emoticon_ids").add((String) pack.get("id"));
        return StandInServer.ok("购买成功");
    }

    /**
     * A skill order placed on the order page (a web page of the server, outside the app): the buyer orders num units
     * of the shower's skill; it waits for the shower to accept it (status 2). Answers its id.
     */
    public static synchronized String placeSkillOrder(String buyer, String showerid, String skill, String num, String unit) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderid", String.valueOf(ORDERS.size() + 1));
        o.put("buyer", buyer);
        o.put("showerid", showerid);
        o.put("skill", skill);
        o.put("skill_icon", "skill/" + skill + ".png");
        o.put("num", num);
        o.put("unit_num", "1");
        o.put("unit", unit);
        o.put("starttime", String.valueOf(System.currentTimeMillis() / 1000));
        o.put("status", "2");
        ORDERS.add(o);
        return (String) o.get("orderid");
    }

    /** The open order (to accept, 2, or to finish, 3) between the user and withuserid, the newest; no data when none. */
    private static synchronized Map<String, Object> orderStatus(Call c) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        Map<String, Object> m = StandInServer.ok("");
        for (Map<String, Object> o : ORDERS) {
            boolean between = Set.of(o.get("buyer"), o.get("showerid")).equals(Set.of(u.get("id"), c.param("withuserid")));
            if (between && ("2".equals(o.get("status")) || "3".equals(o.get("status")))) {
                m.put("data", o);
            }
        }
        return m;
    }

    /** Moves order orderid from status from to status to; only its party named by who (the shower or the buyer) may. */
    private static synchronized Map<String, Object> orderStep(Call c, String who, String from, String to, String done) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        Map<String, Object> o = ORDERS.stream().filter(x -> x.get("orderid").equals(c.param("orderid"))).findFirst().orElse(null);
        if (o == null || !u.get("id").equals(o.get(who))) {
            return StandInServer.fail("无权操作该订单");
        }
        if (!from.equals(o.get("status"))) {
            return StandInServer.fail("订单状态已改变");
        }
        o.put("status", to);
        return StandInServer.ok(done);
    }

    /** Invites touserid to a 1v1 call (a voice call with is_voice): his chat gets the ticket into the inviter's room. */
    private static Map<String, Object> invite(Call c) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        String to = c.param("touserid");
        if (Accounts.user(to) == null || to.equals(u.get("id"))) {
            return StandInServer.fail("用户不存在");
        }
        String id;
        synchronized (Messages.class) {
            id = String.valueOf(TICKETS.size() + 1);
            TICKETS.put(id, new LinkedHashMap<>(Map.of("from", (String) u.get("id"), "to", to, "roomnumber", (String) u.get("haoma"), "used", "0")));
        }
        JsonObject userinfo = new JsonObject();
        userinfo.addProperty("userid", (String) u.get("id"));
        userinfo.addProperty("name", (String) u.get("nickname"));
        userinfo.addProperty("avatar", String.valueOf(u.getOrDefault("update_avatar_time", "0")));
        userinfo.addProperty("time", String.valueOf(System.currentTimeMillis()));
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticketid", id);
        ticket.addProperty("invite_type", "1".equals(c.param("is_voice")) ? "2" : "0");
        ticket.addProperty("valied", "1");
        ticket.addProperty("roomnumber", (String) u.get("haoma"));
        JsonObject m = new JsonObject();
        m.addProperty("action", "chat");
        m.addProperty("from", (String) u.get("id"));
        m.addProperty("to", to);
        m.addProperty("ts", String.valueOf(System.currentTimeMillis() / 1000));
        m.add("userinfo", userinfo);
        m.add("inviteinfo", ticket);
        ChatServer.deliver(to, m);
        return StandInServer.ok("邀请已发送");
    }

    /** Lets the invitee of ticket id into the inviter's room, once: answers the room's number. */
    private static synchronized Map<String, Object> ticket(Call c) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        Map<String, String> t = TICKETS.get(c.param("id"));
        if (t == null || !t.get("to").equals(u.get("id")) || "1".equals(t.get("used"))) {
            return StandInServer.fail("邀请已失效");
        }
        t.put("used", "1");
        Map<String, Object> m = StandInServer.ok("");
        m.put("roomnumber", t.get("roomnumber"));
        return m;
    }

    /** Whether a ticket into this room, taken, let userid in. */
    static synchronized boolean letIn(String roomnumber, String userid) {
        return TICKETS.values().stream().anyMatch(t -> t.get("roomnumber").equals(roomnumber) && t.get("to").equals(userid) && "1".equals(t.get("used")));
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
