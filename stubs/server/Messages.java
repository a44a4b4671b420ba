// Stand-in server for the messaging part's web API: system notices (the list, and a "remind" pushed over the
// chat link to each user when one is posted), the unread count of a user's notices, and the remark names a
// user gives other users, and the emoticon packs (the shop's packs, bought with the balance, each user's own);
// all kept in memory.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Call;

public final class Messages {
    /** System notices, newest first: maps with the fields SysNewItem reads. */
    private static final List<Map<String, Object>> SYSTEM = new ArrayList<>();
    /** User id -> the notices on that user's posts (likes, comments), each with its notice_type and read state. */
    private static final Map<String, List<Map<String, Object>>> NOTICES = new LinkedHashMap<>();
    /** User id -> (other user id -> the remark name given). */
    private static final Map<String, Map<String, String>> REMARKS = new LinkedHashMap<>();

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
    }

    static synchronized void reset() {
        SYSTEM.clear();
        NOTICES.clear();
        REMARKS.clear();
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

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
