// Stand-in server for a room's seats and guests: the voice room's mic seats (up, down, lock, mute, move, kept per
// room and sent to the room as MicStatus; v6/person/opentype tells who is live or on a seat), orders dispatched to a seated user (v6/skillorder/showerget) and the
// order list page that shows them (iumobile/h5/templates/mylist.html), and co-hosting (a viewer's request, the
// anchor's list of requests, accepted or rejected), and PK between two anchors' rooms (asked of a room or of any
// other live one, agreed or refused, started in both rooms, ended by its time or an anchor, won by the gifts' worth
// each room took meanwhile). Its room messages come from Rooms.onMessage; state lives in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import server.Rooms.Room;
import server.StandInServer.Call;

public final class Seats {
    private static final int SEATS = 9;
    /** A room's seats: who sits on each (null: empty) and its state ("0" open, "1" muted, "2" locked). */
    private static final Map<Room, Row> ROWS = Collections.synchronizedMap(new WeakHashMap<>());
    /** Orders dispatched in the rooms, oldest first. */
    private static final List<Map<String, String>> ORDERS = Collections.synchronizedList(new ArrayList<>());
    /** PK invitations waiting for an answer: the inviting room's number -> the invited room's number. */
    private static final Map<String, String> PK_ASKED = new ConcurrentHashMap<>();
    /** PKs going on, under both rooms' numbers. */
    private static final Map<String, Pk> PKS = new ConcurrentHashMap<>();
    /** The PKs each anchor won, kept from his first PK's end: userid -> wins. */
    private static final Map<String, Integer> PK_WINS = new ConcurrentHashMap<>();
    /** The PK levels by the PKs won: level n from PK_LEVEL_WINS[n - 1] wins. */
    private static final int[] PK_LEVEL_WINS = {0, 3, 10, 30};
    private static final String[] PK_LEVEL_NAMES = {"青铜", "白银", "黄金", "钻石"};
    private static final ScheduledExecutorService PK_TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "pk-timer");
        t.setDaemon(true);
        return t;
    });

    /** A PK: its rooms and the points each had at its start. */
    private static final class Pk {
        final Room from;
        final Room to;
        final long fromStart;
        final long toStart;

        Pk(Room from, Room to) {
            this.from = from;
            this.to = to;
            this.fromStart = from.points;
            this.toStart = to.points;
        }
    }

    private Seats() {
    }

    private static final class Row {
        final String[] users = new String[SEATS];
        final String[] states = new String[SEATS];
        /** Who asked the anchor to co-host and wait for an answer, and who co-hosts now. */
        final List<String> applicants = new ArrayList<>();
        String guest;

        Row() {
            Arrays.fill(states, "0");
        }

        int seatOf(String userid) {
            for (int i = 0; i < SEATS; i++) {
                if (userid.equals(users[i])) {
                    return i;
                }
            }
            return -1;
        }
    }

    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("v6/skillorder/showerget", Seats::dispatchOrder);
        e.put("iumobile/h5/templates/mylist.html", Seats::orderPage);
        e.put("v6/person/opentype", Seats::openType);
        e.put("v6/person/pkrankinfo", Seats::pkLevel);
    }

    static void reset() {
        ROWS.clear();
        ORDERS.clear();
        PK_ASKED.clear();
        PKS.clear();
        PK_WINS.clear();
    }

    private static Row row(Room room) {
        return ROWS.computeIfAbsent(room, r -> new Row());
    }

    private static boolean manager(Room room, String userid) {
        return userid.equals(room.ownerId) || room.admins.contains(userid);
    }

    /** A room socket message of this part; false when the type is none of these. */
    static boolean onMessage(WebSocket conn, Room room, String userid, String type, JsonObject data) {
        Row row = row(room);
        int seat = data.has("micid") && ChatServer.str(data, "micid").matches("\\d") ? Integer.parseInt(ChatServer.str(data, "micid")) : -1;
        String target = ChatServer.str(data, "userid");
        synchronized (row) {
            switch (type) {
                case "ShangMai": // the sender takes an empty, unlocked seat
                    if (seat < 0 || seat >= SEATS || row.users[seat] != null || "2".equals(row.states[seat])) {
                        return tell(conn, "该麦位不能上麦");
                    }
                    if (row.seatOf(userid) >= 0) {
                        row.users[row.seatOf(userid)] = null;
                    }
                    row.users[seat] = userid;
                    row.states[seat] = "0";
                    break;
                case "XiaMai": // the sender leaves his seat, or the anchor takes a user off
                    String off = target.isEmpty() || !manager(room, userid) ? userid : target;
                    if (row.seatOf(off) < 0) {
                        return tell(conn, "不在麦上");
                    }
                    row.users[row.seatOf(off)] = null;
                    break;
                case "MicLock":
                case "MicMute":
                case "MicMove":
                    if (!manager(room, userid)) {
                        return tell(conn, "只有主播和管理员可以管理麦位");
                    }
                    if (seat < 0 || seat >= SEATS) {
                        return tell(conn, "麦位有误");
                    }
                    String refusal = manage(row, type, seat, target, "1".equals(ChatServer.str(data, "on")));
                    if (refusal != null) {
                        return tell(conn, refusal);
                    }
                    break;
                case "MicStatus": // the seats as they are, to one who just came in or saw someone leave
                    send(conn, "MicStatus", status(room, row));
                    return true;
                case "PkApply":
                case "PkAgree":
                case "PkRefuse":
                    return pk(conn, room, userid, type, data);
                case "PkEnd":
                    return userid.equals(room.ownerId) && PKS.containsKey(room.number) ? endPk(PKS.get(room.number)) : tell(conn, "没有进行中的PK");
                case "LianMaiApply":
                case "LianMaiAccept":
                case "LianMaiReject":
                    return coHost(conn, room, row, userid, type, target);
                default:
                    return false;
            }
            Rooms.toRoom(room, "MicStatus", status(room, row));
        }
        return true;
    }

    /** Lock or unlock an empty seat, mute or unmute a seated user, move a seated user to an empty seat. */
    private static String manage(Row row, String type, int seat, String userid, boolean on) {
        switch (type) {
            case "MicLock":
                if (row.users[seat] != null) {
                    return "麦上有人，不能锁麦";
                }
                row.states[seat] = on ? "2" : "0";
                return null;
            case "MicMute":
                if (row.users[seat] == null) {
                    return "麦上没有人，不能禁麦";
                }
                row.states[seat] = on ? "1" : "0";
                return null;
            default:
                int from = row.seatOf(userid);
                if (from < 0 || row.users[seat] != null || "2".equals(row.states[seat])) {
                    return "不能移到该麦位";
                }
                row.users[from] = null;
                row.users[seat] = userid;
                row.states[seat] = row.states[from];
                row.states[from] = "0";
                return null;
        }
    }

    /** MicStatus: each seat's user (null when empty) and state, as MultiPkLayout.setSeatData takes them. */
    private static JsonObject status(Room room, Row row) {
        JsonObject o = new JsonObject();
        JsonArray users = new JsonArray();
        JsonArray states = new JsonArray();
        for (int i = 0; i < SEATS; i++) {
            if (row.users[i] != null && !room.members.containsValue(row.users[i])) { // left the room: the seat is free
                row.users[i] = null;
                row.states[i] = "0";
            }
            users.add(row.users[i] == null ? JsonNull.INSTANCE : Rooms.userInfo(row.users[i]));
            states.add(row.states[i]);
        }
        o.add("users", users);
        o.add("states", states);
        return o;
    }

    private static void send(WebSocket conn, String type, JsonElement data) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.add("data", data);
        conn.send(m.toString());
    }

    private static void sendTo(Room room, String userid, String type, JsonElement data) {
        for (Map.Entry<WebSocket, String> member : room.members.entrySet()) {
            if (member.getValue().equals(userid) && member.getKey().isOpen()) {
                send(member.getKey(), type, data);
            }
        }
    }

    /** A refusal, told to the sender alone. */
    private static boolean tell(WebSocket conn, String text) {
        JsonObject sys = new JsonObject();
        sys.addProperty("msg", text);
        send(conn, "Sys", sys);
        return true;
    }

    // ---- co-hosting ----

    private static boolean coHost(WebSocket conn, Room room, Row row, String userid, String type, String applicant) {
        if ("LianMaiApply".equals(type)) {
            if (userid.equals(room.ownerId) || row.applicants.contains(userid) || userid.equals(row.guest)) {
                return tell(conn, "已申请连麦");
            }
            row.applicants.add(userid);
            sendTo(room, room.ownerId, "UserLianMaiApply", Rooms.userInfo(userid));
            return true;
        }
        if (!userid.equals(room.ownerId)) {
            return tell(conn, "只有主播可以处理连麦申请");
        }
        if (!row.applicants.remove(applicant)) {
            return tell(conn, "该用户没有申请连麦");
        }
        boolean accepted = "LianMaiAccept".equals(type);
        if (accepted) {
            row.guest = applicant;
        }
        JsonObject answer = Rooms.userInfo(applicant);
        answer.addProperty("status", accepted ? "1" : "0");
        Rooms.toRoom(room, "LianMaiRequest", answer);
        return true;
    }

    // ---- PK ----

    /** An anchor invites another live room's anchor to PK; the invited one agrees (PkStart to both rooms) or refuses. */
    private static boolean pk(WebSocket conn, Room room, String userid, String type, JsonObject data) {
        if (!userid.equals(room.ownerId)) {
            return tell(conn, "只有主播可以PK");
        }
        if ("PkApply".equals(type)) {
            String number = ChatServer.str(data, "number");
            Room other = number.isEmpty() ? Rooms.anyLiveRoom(r -> r != room && r.members.containsValue(r.ownerId)) : Rooms.liveRoom(number);
            if (other == null || other == room || !other.members.containsValue(other.ownerId) || PKS.containsKey(other.number)) {
                return tell(conn, "对方不在直播");
            }
            PK_ASKED.put(room.number, other.number);
            JsonObject apply = new JsonObject();
            apply.addProperty("from", room.number);
            apply.addProperty("from_nickname", (String) Accounts.user(room.ownerId).get("nickname"));
            apply.addProperty("time", ChatServer.str(data, "time"));
            apply.addProperty("theme_str", ChatServer.str(data, "theme"));
            apply.addProperty("pk_type", "1".equals(ChatServer.str(data, "pk_type")) ? 1 : 0);
            sendTo(other, other.ownerId, "PkApply", apply);
            return true;
        }
        String from = ChatServer.str(data, "from");
        Room inviter = Rooms.liveRoom(from);
        if (inviter == null || !PK_ASKED.remove(from, room.number)) {
            return tell(conn, "PK邀请已失效");
        }
        if ("PkRefuse".equals(type)) {
            JsonObject sys = new JsonObject();
            sys.addProperty("msg", "对方拒绝了你的PK邀请");
            sendTo(inviter, inviter.ownerId, "Sys", sys);
            return true;
        }
        JsonObject start = new JsonObject();
        start.addProperty("from", inviter.number);
        start.addProperty("to", room.number);
        start.addProperty("from_nickname", (String) Accounts.user(inviter.ownerId).get("nickname"));
        start.addProperty("to_nickname", (String) Accounts.user(room.ownerId).get("nickname"));
        Rooms.toRoom(inviter, "PkStart", start);
        Rooms.toRoom(room, "PkStart", start);
        Pk pk = new Pk(inviter, room);
        PKS.put(inviter.number, pk);
        PKS.put(room.number, pk);
        String minutes = ChatServer.str(data, "time");
        PK_TIMER.schedule(() -> endPk(pk), minutes.matches("\\d{1,3}") ? Long.parseLong(minutes) : 5, TimeUnit.MINUTES);
        return true;
    }

    /** The end of a PK (once): both rooms are told what each took and who won ("" for a draw). */
    private static boolean endPk(Pk pk) {
        if (!PKS.remove(pk.from.number, pk) | !PKS.remove(pk.to.number, pk)) {
            return true;
        }
        long fromValue = pk.from.points - pk.fromStart;
        long toValue = pk.to.points - pk.toStart;
        JsonObject end = new JsonObject();
        end.addProperty("from", pk.from.number);
        end.addProperty("to", pk.to.number);
        end.addProperty("from_value", fromValue);
        end.addProperty("to_value", toValue);
        end.addProperty("winner", fromValue > toValue ? pk.from.number : toValue > fromValue ? pk.to.number : "");
        Rooms.toRoom(pk.from, "PkEnd", end);
        Rooms.toRoom(pk.to, "PkEnd", end);
        PK_WINS.merge(pk.from.ownerId, fromValue > toValue ? 1 : 0, Integer::sum);
        PK_WINS.merge(pk.to.ownerId, toValue > fromValue ? 1 : 0, Integer::sum);
        return true;
    }

    /** An anchor's PK level (of userid, or of the room's number), from the PKs he won; none before his first PK. */
    private static Map<String, Object> pkLevel(Call c) {
        Map<String, Object> user = c.param("userid").isEmpty() ? Accounts.userByNumber(c.param("roomnumber")) : Accounts.user(c.param("userid"));
        if (c.user() == null || user == null) {
            return StandInServer.fail(c.user() == null ? "请先登录" : "用户不存在");
        }
        Integer wins = PK_WINS.get((String) user.get("id"));
        Map<String, Object> level = new LinkedHashMap<>();
        level.put("level", "");
        level.put("level_img", "");
        for (int n = 0; wins != null && n < PK_LEVEL_WINS.length && wins >= PK_LEVEL_WINS[n]; n++) {
            level.put("level", PK_LEVEL_NAMES[n]);
            level.put("level_img", "pklevel/" + (n + 1) + ".png");
        }
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", level);
        return m;
    }

    /** What a user is doing: live in his room (opentype 1), on a seat of a live room (2), or nothing (0). */
    private static Map<String, Object> openType(Call c) {
        Map<String, Object> user = Accounts.user(c.param("userid"));
        if (c.user() == null || user == null) {
            return StandInServer.fail(c.user() == null ? "请先登录" : "用户不存在");
        }
        Room room = Rooms.liveRoom((String) user.get("haoma"));
        String type = room != null ? "1" : "0";
        synchronized (ROWS) {
            for (Map.Entry<Room, Row> seats : ROWS.entrySet()) {
                if (room == null && seats.getKey().live() && seats.getValue().seatOf(c.param("userid")) >= 0) {
                    room = seats.getKey();
                    type = "2";
                }
            }
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("opentype", type);
        status.put("roomnumber", room == null ? "" : room.number);
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", status);
        return m;
    }

    // ---- orders ----

    /** The anchor or an admin dispatches an order to a user on a seat of the room (302: that user has one open). */
    private static Map<String, Object> dispatchOrder(Call c) {
        Map<String, Object> by = c.user();
        if (by == null) {
            return StandInServer.fail("请先登录");
        }
        Room room = Rooms.liveRoom(c.param("roomnumber"));
        String shower = c.param("showerid");
        if (room == null || !manager(room, (String) by.get("id"))) {
            return StandInServer.fail("只有主播和管理员可以派单");
        }
        if (row(room).seatOf(shower) < 0) {
            return StandInServer.fail("该用户不在麦上");
        }
        for (Map<String, String> order : ORDERS) {
            if (order.get("shower").equals(shower) && order.get("room").equals(room.number)) {
                return StandInServer.result("302", "已派过单");
            }
        }
        Map<String, String> order = new LinkedHashMap<>();
        order.put("id", String.valueOf(ORDERS.size() + 1));
        order.put("room", room.number);
        order.put("by", (String) by.get("id"));
        order.put("shower", shower);
        ORDERS.add(order);
        return StandInServer.ok("派单成功");
    }

    /** The order list page: type 4 the orders the user took (on a seat), else those the user dispatched. */
    private static Map<String, Object> orderPage(Call c) {
        String me = Accounts.userIdByToken(c.param("token"));
        if (me == null) {
            return StandInServer.raw(403, "text/plain; charset=utf-8", "请先登录".getBytes(StandardCharsets.UTF_8));
        }
        boolean taken = "4".equals(c.param("type"));
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>我的订单</title></head><body><ul>");
        int count = 0;
        for (Map<String, String> order : ORDERS) {
            if (me.equals(order.get(taken ? "shower" : "by"))) {
                Map<String, Object> other = Accounts.user(order.get(taken ? "by" : "shower"));
                page.append("<li>订单").append(order.get("id")).append(" 房间").append(order.get("room"))
                        .append(taken ? " 派单人 " : " 接单人 ").append(other.get("nickname")).append("</li>");
                count++;
            }
        }
        page.append("</ul>").append(count == 0 ? "<p>暂无订单</p>" : "").append("</body></html>");
        return StandInServer.raw(200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }
}
