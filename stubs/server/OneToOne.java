// Stand-in server for the 1v1 calls: the call itself on the room socket (the caller joins the callee's room;
// the stand-in answers for the callee's phone), the time the caller's balance allows (timeleft), the end of the
// call (onetoone_fail type=down, or the socket closing), where the time used is paid from the caller's balance
// to the callee at the callee's price a started minute, what a call cost (timecost), its rating (onetoone_score)
// and the call log (loglist); a user's own switch and price a minute (onetoone_set). Calls live in memory.
package server;

import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import server.StandInServer.Call;

public final class OneToOne {
    private static final List<OtoCall> CALLS = new ArrayList<>(); // every call, oldest first
    private static final AtomicLong IDS = new AtomicLong(1);

    private OneToOne() {
    }

    /** One call: who called whom, at what price a minute, when it started and ended, what it cost. */
    static final class OtoCall {
        final String id = String.valueOf(IDS.getAndIncrement());
        final String caller;
        final String callee;
        final long price;
        final long start = System.currentTimeMillis();
        final boolean answered;
        WebSocket conn;
        long end;
        long cost;
        String score;
        String comment;

        OtoCall(String caller, String callee, long price, boolean answered) {
            this.caller = caller;
            this.callee = callee;
            this.price = price;
            this.answered = answered;
        }

        long seconds() {
            return ((end == 0 ? System.currentTimeMillis() : end) - start) / 1000;
        }
    }

    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("v6/onetoone/timeleft", OneToOne::timeLeft);
        e.put("v6/onetoone_fail", OneToOne::hangUp);
        e.put("v6/onetoone/timecost", OneToOne::timeCost);
        e.put("v6/onetoone_score", OneToOne::score);
        e.put("v6/onetoone/loglist", OneToOne::logList);
        e.put("v6/onetoone_set", OneToOne::set);
    }

    static synchronized void reset() {
        CALLS.clear();
    }

    private static long number(Object value) {
        String s = String.valueOf(value);
        return s.matches("\\d{1,12}") ? Long.parseLong(s) : 0;
    }

    /**
     * A Join of the room socket to the room of a user who takes 1v1 calls, by another user: the call starts
     * (OtoStart) when the caller's balance pays a minute at the callee's price (video, or voice without the
     * camera), else the caller is sent to recharge (KickOut tag 2). False for any other Join (a live room).
     */
    static synchronized boolean join(WebSocket conn, String callee, String caller, boolean camera) {
        Map<String, Object> to = Accounts.user(callee);
        if (to == null || caller.equals(callee) || !"1".equals(String.valueOf(to.get("onetoone_open")))) {
            return false;
        }
        long price = number(to.get(camera ? "onetoone_money" : "onetoone_voice_money"));
        boolean pays = Accounts.balance(caller) >= price;
        OtoCall call = new OtoCall(caller, callee, price, pays);
        CALLS.add(call);
        if (!pays) {
            call.end = call.start;
            JsonObject kick = new JsonObject();
            kick.addProperty("tag", 2); // to the recharge screen
            kick.addProperty("msg", "余额不足，请先充值");
            conn.send(message("KickOut", kick));
            return true;
        }
        call.conn = conn;
        conn.send(message("OtoStart", new JsonObject()));
        return true;
    }

    /** The socket of a call closed: the call ends there. */
    static synchronized void onClose(WebSocket conn) {
        for (OtoCall call : CALLS) {
            if (call.conn == conn && call.end == 0) {
                end(call);
            }
        }
    }

    private static String message(String type, JsonObject data) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.add("data", data);
        return m.toString();
    }

    /** The caller's call to this user now going on, else null. */
    private static OtoCall open(String caller, String callee) {
        for (OtoCall call : CALLS) {
            if (call.caller.equals(caller) && call.callee.equals(callee) && call.end == 0) {
                return call;
            }
        }
        return null;
    }

    /** The caller's last call to this user, else null. */
    private static OtoCall last(String caller, String callee) {
        OtoCall found = null;
        for (OtoCall call : CALLS) {
            if (call.caller.equals(caller) && call.callee.equals(callee) && call.answered) {
                found = call;
            }
        }
        return found;
    }

    /** Ends a call: the started minutes at its price, as far as the balance goes, paid to the callee. */
    private static void end(OtoCall call) {
        call.end = System.currentTimeMillis();
        long minutes = (call.end - call.start + 59999) / 60000;
        call.cost = Math.min(minutes * call.price, Accounts.balance(call.caller));
        Accounts.pay(call.caller, call.callee, call.cost, "call");
    }

    private static String calleeId(Call c, String name) {
        Map<String, Object> user = "roomnumber".equals(name) ? Accounts.userByNumber(c.param(name)) : Accounts.user(c.param(name));
        return user == null ? null : (String) user.get("id");
    }

    /** v6/onetoone_set open 1 or 0, money: the user takes calls or not, at that price a minute (his user answer and 1v1 status read them). */
    private static Map<String, Object> set(Call c) {
        Map<String, Object> self = c.user();
        if (self == null) {
            return StandInServer.fail("请先登录");
        }
        if (!c.param("open").matches("[01]") || !c.param("money").matches("\\d{1,12}")) {
            return StandInServer.fail("参数错误");
        }
        Accounts.setField((String) self.get("id"), "onetoone_open", c.param("open"));
        Accounts.setField((String) self.get("id"), "onetoone_money", String.valueOf(number(c.param("money"))));
        return StandInServer.ok("设置成功");
    }

    /** v6/onetoone/timeleft showerid: the seconds of the call going on that the caller's balance still pays. */
    private static synchronized Map<String, Object> timeLeft(Call c) {
        Map<String, Object> self = c.user();
        if (self == null) {
            return StandInServer.fail("请先登录");
        }
        String callee = calleeId(c, "showerid");
        OtoCall call = callee == null ? null : open((String) self.get("id"), callee);
        if (call == null) {
            return StandInServer.fail("通话已结束");
        }
        long paid = call.price == 0 ? Long.MAX_VALUE / 1000 : Accounts.balance(call.caller) / call.price * 60;
        Map<String, Object> m = StandInServer.ok("");
        m.put("time", String.valueOf(Math.max(0, paid - call.seconds())));
        return m;
    }

    /** v6/onetoone_fail roomnumber, type=down: the caller hangs up the call to the owner of that room. */
    private static synchronized Map<String, Object> hangUp(Call c) {
        Map<String, Object> self = c.user();
        String callee = calleeId(c, "roomnumber");
        OtoCall call = self == null || callee == null ? null : open((String) self.get("id"), callee);
        if (call == null) {
            return StandInServer.fail("通话已结束");
        }
        end(call);
        return StandInServer.ok("");
    }

    /** v6/onetoone/timecost roomnumber: what the caller's last call to that room's owner cost and how long it lasted. */
    private static synchronized Map<String, Object> timeCost(Call c) {
        Map<String, Object> self = c.user();
        String callee = calleeId(c, "roomnumber");
        OtoCall call = self == null || callee == null ? null : last((String) self.get("id"), callee);
        if (call == null) {
            return StandInServer.fail("没有通话记录");
        }
        if (call.end == 0) {
            end(call);
        }
        Map<String, Object> m = StandInServer.ok("");
        m.put("total_money", String.valueOf(call.cost));
        m.put("time", String.valueOf(call.seconds()));
        return m;
    }

    /** v6/onetoone_score touserid, score 1-5, comment: the caller rates the last call with that user. */
    private static synchronized Map<String, Object> score(Call c) {
        Map<String, Object> self = c.user();
        OtoCall call = self == null ? null : last((String) self.get("id"), c.param("touserid"));
        if (call == null || call.end == 0) {
            return StandInServer.fail("没有通话记录");
        }
        if (!c.param("score").matches("[1-5]")) {
            return StandInServer.fail("评分有误");
        }
        call.score = c.param("score");
        call.comment = c.param("comment");
        return StandInServer.ok("评价成功");
    }

    /** The rating the caller gave the call with that user, else null (what the callee would read). */
    public static synchronized String scoreOf(String caller, String callee) {
        OtoCall call = last(caller, callee);
        return call == null ? null : call.score;
    }

    /** v6/onetoone/loglist page, num: the user's calls, made or taken, newest first, a page of num. */
    private static synchronized Map<String, Object> logList(Call c) {
        Map<String, Object> self = c.user();
        if (self == null) {
            return StandInServer.fail("请先登录");
        }
        String id = (String) self.get("id");
        int page = (int) number(c.param("page"));
        int num = (int) Math.max(1, number(c.param("num")));
        List<Object> rows = new ArrayList<>();
        for (int i = CALLS.size() - 1; i >= 0; i--) {
            OtoCall call = CALLS.get(i);
            if (!call.caller.equals(id) && !call.callee.equals(id)) {
                continue;
            }
            Map<String, Object> other = Accounts.user(call.caller.equals(id) ? call.callee : call.caller);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", call.id);
            row.put("userid", other.get("id"));
            row.put("nickname", other.get("nickname"));
            row.put("update_avatar_time", String.valueOf(other.getOrDefault("update_avatar_time", "")));
            row.put("calltime", String.valueOf(call.start / 1000));
            row.put("talktime", String.valueOf(call.seconds()));
            row.put("status", call.answered ? "1" : "0");
            rows.add(row);
        }
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", rows.subList(Math.min(rows.size(), page * num), Math.min(rows.size(), (page + 1) * num)));
        return m;
    }
}
