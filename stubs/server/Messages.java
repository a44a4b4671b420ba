// Stand-in server for the messaging part's web API: system notices (the list, and a "remind" pushed over the
// chat link to each user when one is posted), the unread count of a user's notices, and the remark names a
// user gives other users; all kept in memory.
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

    private Messages() {
    }

    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("v6/system/notice", Messages::systemNotices);
        e.put("v6/notice/num", Messages::noticeNum);
        e.put("v6/friend/bakNameList", Messages::remarks);
        e.put("v6/friend/setBakName", Messages::setRemark);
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

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
