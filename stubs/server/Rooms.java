// Stand-in server for the live rooms: room info, start and end of a show, the room found by its password,
// the live tags and games, the gift list, gifts and red packets paid from the sender's balance (kept on the
// user in Accounts), the room's admins and settings, and the room socket (the protocol of RoomConnectHelper)
// that relays a room's messages to all in it (on the chat server's socket, where ApiUrls.websocketHost
// points). Rooms, their viewers and messages live in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import server.StandInServer.Call;

public final class Rooms {
    private static final String INDEX = "iumobile/apis/index.php";
    private static final Map<String, Room> ROOMS = new ConcurrentHashMap<>(); // room number -> room
    /** The gift list: id -> gift (id, name, icon, price in coins). */
    private static final Map<String, Map<String, Object>> GIFTS = new LinkedHashMap<>();
    private static final Map<String, RedPack> PACKS = new ConcurrentHashMap<>(); // id -> red packet
    private static final AtomicLong IDS = new AtomicLong(1);
    /** The live tags a show may be started under: id -> name (v6/live/tag/list). */
    private static final Map<String, String> TAGS = new LinkedHashMap<>();
    /** The games a game show may play: id -> name; each game's page is game/{page} on the server's host (v6/game). */
    private static final Map<String, String[]> GAMES = new LinkedHashMap<>();

    static {
        TAGS.put("1", "聊天");
        TAGS.put("2", "唱歌");
        TAGS.put("3", "游戏");
        GAMES.put("1", new String[]{"砸金蛋", "zadan"});
        GAMES.put("2", new String[]{"幸运转盘", "zhuanpan"});
        gift("1", "玫瑰", 10);
        gift("2", "跑车", 100);
        gift("3", "火箭", 1000);
    }

    private Rooms() {
    }

    /** A user's room: its show, settings and the connections of those in it. */
    static final class Room {
        final String number;
        final String ownerId;
        String showid = "0";
        String title = "";
        String pwd = "";
        String type = "";
        String payMode = "";
        String price = "0";
        String profile = "";
        String cateid = ""; // the live tag chosen at the start or in the settings
        String gameid = ""; // the game of a game show
        long start;
        long points;
        int visits;
        boolean chatClosed;
        final Map<WebSocket, String> members = new ConcurrentHashMap<>(); // connection -> user id
        final Set<String> muted = ConcurrentHashMap.newKeySet();
        final Set<String> kicked = ConcurrentHashMap.newKeySet();
        final Set<String> admins = ConcurrentHashMap.newKeySet();
        final Set<String> paid = ConcurrentHashMap.newKeySet(); // who paid to enter this show

        Room(String number, String ownerId) {
            this.number = number;
            this.ownerId = ownerId;
        }

        boolean live() {
            return !"0".equals(showid);
        }

        /** Kicked from this room, or blocked by its owner: may not enter. */
        boolean shutOut(String userid) {
            return kicked.contains(userid) || Accounts.ids(Accounts.user(ownerId), "black_ids").contains(userid);
        }
    }

    /** A red packet: what is left of it and who has grabbed. */
    static final class RedPack {
        final String id;
        final String room;
        long left;
        int count;
        final Set<String> takers = ConcurrentHashMap.newKeySet();

        RedPack(String id, String room, long total, int count) {
            this.id = id;
            this.room = room;
            this.left = total;
            this.count = count;
        }
    }

    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        StandInServer.Endpoint other = e.get(INDEX);
        e.put(INDEX, c -> index(c, other));
        e.put("v6/gift/list", c -> list(new ArrayList<>(GIFTS.values())));
        e.put("v6/person/sendgift", Rooms::sendGift);
        e.put("v6//live/", Rooms::adminList);
        // A room's charm rank: who gave its anchor the most, as the contribution rank of Users counts it.
        e.put("v6/rankinglist/charm", c -> e.get("v6/rankinglist/person").answer(c));
        e.put("v6/live/tag/list", c -> list(tagList()));
        e.put("v6/game", c -> list(gameList(c.host)));
        // An anchor leaves the platform's ranks (open 1) or comes back to them (open 0), kept on the user.
        e.put("v6/leave/ranking", c -> {
            if (c.user() == null) {
                return StandInServer.fail("请先登录");
            }
            Accounts.setField((String) c.user().get("id"), "leave_ranking", "1".equals(c.param("open")) ? "1" : "0");
            return StandInServer.ok("");
        });
        e.put("v6/mygift/list", Rooms::giftWall);
        e.put("static_data/gift/", Rooms::giftIcon);
        e.put("v6/chatGroup/cateList", c -> list(tagList()));
    }

    static void reset() {
        ROOMS.clear();
        PACKS.clear();
    }

    private static void gift(String id, String name, long price) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("id", id);
        g.put("name", name);
        g.put("icon", "gift" + id + ".png");
        g.put("uptime", "1");
        g.put("price", String.valueOf(price));
        GIFTS.put(id, g);
    }

    /** A gift's icon (ApiUrls.giftUrl): a plain PNG of a colour of its own, from its id; no such gift: 404. */
    private static Map<String, Object> giftIcon(Call c) throws Exception {
        for (Map<String, Object> g : GIFTS.values()) {
            if (c.path.equals("static_data/gift/" + g.get("icon"))) {
                return StandInServer.png(StandInServer.plain(48, 48,
                        java.awt.Color.HSBtoRGB(Integer.parseInt((String) g.get("id")) * 0.618f, 0.8f, 0.9f)));
            }
        }
        return StandInServer.notFound();
    }

    /** The live tags (also the hot page's categories, v6/chatGroup/cateList), each with its icon. */
    private static List<Object> tagList() {
        List<Object> tags = new ArrayList<>();
        TAGS.forEach((id, name) -> {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("id", id);
            tag.put("name", name);
            tag.put("img", "tag" + id + ".png");
            tags.add(tag);
        });
        return tags;
    }

    /** The gifts a user received (the gift wall), each kind once, the latest first. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> giftWall(Call c) {
        Map<String, Object> user = Accounts.user(c.param("userid"));
        if (c.user() == null || user == null) {
            return StandInServer.fail(c.user() == null ? "请先登录" : "用户不存在");
        }
        Map<Object, Object> kinds = new LinkedHashMap<>();
        synchronized (Accounts.class) {
            List<Object> received = new ArrayList<>(Accounts.listField(user, "gifts_received"));
            java.util.Collections.reverse(received);
            for (Object o : received) {
                Object giftid = ((Map<String, Object>) o).get("giftid");
                if (GIFTS.containsKey(giftid)) {
                    kinds.putIfAbsent(giftid, GIFTS.get(giftid));
                }
            }
        }
        return list(new ArrayList<>(kinds.values()));
    }

    private static List<Object> gameList(String host) {
        List<Object> games = new ArrayList<>();
        GAMES.forEach((id, game) -> {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("gameid", id);
            g.put("name", game[0]);
            g.put("icon", "game" + id + ".png");
            g.put("height", "1.17");
            g.put("http_address", "http://" + host + "/game/" + game[1] + "?");
            games.add(g);
        });
        return games;
    }

    private static Map<String, Object> list(List<?> items) {
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", items);
        return m;
    }

    /** The room of a user number; every user has one, live or not. */
    private static Room room(String number) {
        Map<String, Object> owner = Accounts.userByNumber(number);
        return owner == null ? null : ROOMS.computeIfAbsent(number, n -> new Room(n, (String) owner.get("id")));
    }

    // ---- iumobile/apis/index.php: by "method" or "action" ----

    private static Map<String, Object> index(Call c, StandInServer.Endpoint other) throws Exception {
        String name = c.param("method").isEmpty() ? c.param("action") : c.param("method");
        Map<String, Object> user = c.user();
        switch (name) {
            case "get_room_info":
                return user == null ? StandInServer.fail("请先登录") : roomInfo(user, c.param("roomnumber"), c.host);
            case "get_roomnumber":
                return user == null ? StandInServer.fail("请先登录") : roomByPassword(c.param("pwd"), c.param("roomnumber"));
            case "startshow":
                return user == null ? StandInServer.fail("请先登录") : startShow(c, user);
            case "endshow":
                return user == null ? StandInServer.fail("请先登录") : endShow(user);
            default:
                return other == null ? StandInServer.result("404", "未知接口") : other.answer(c);
        }
    }

    /** RoomInfo at the top level, with what the viewer may do there (blocklevel 1 kicked, 2 muted). */
    private static Map<String, Object> roomInfo(Map<String, Object> viewer, String number, String host) {
        Room room = room(number);
        if (room == null) {
            return StandInServer.fail("房间不存在");
        }
        Map<String, Object> owner = Accounts.user(room.ownerId);
        Map<String, Object> m = StandInServer.ok("");
        m.put("roomnumber", room.number);
        m.put("usernumber", room.number);
        m.put("userid", room.ownerId);
        m.put("nickname", owner.get("nickname"));
        m.put("update_avatar_time", owner.getOrDefault("update_avatar_time", ""));
        m.put("showid", room.showid);
        m.put("isshowing", room.live() ? "1" : "0");
        m.put("showtitle", room.title);
        m.put("room_type", room.type);
        m.put("pwd", room.pwd.replaceAll(".", "*")); // only its length: get_roomnumber checks what the viewer enters
        m.put("isPayMode", room.payMode);
        m.put("room_price", room.price);
        m.put("shoufei_type", room.payMode);
        m.put("shoufei_price", room.price);
        m.put("showercateid", room.cateid);
        String[] game = GAMES.get(room.gameid);
        m.put("usercate", game != null ? game[0] : TAGS.getOrDefault(room.cateid, ""));
        m.put("game_url", game != null ? "http://" + host + "/game/" + game[1] + "?roomnumber=" + room.number : "");
        m.put("upload_cover", owner.getOrDefault("live_banner", ""));
        String id = (String) viewer.get("id");
        m.put("blocklevel", room.shutOut(id) ? "1" : room.muted.contains(id) ? "2" : "0");
        return m;
    }

    /** The live room of that password; with a room number, that room only, when the password is its own. */
    private static Map<String, Object> roomByPassword(String pwd, String number) {
        for (Room room : ROOMS.values()) {
            if (room.live() && !pwd.isEmpty() && pwd.equals(room.pwd) && (number.isEmpty() || number.equals(room.number))) {
                Map<String, Object> m = StandInServer.ok("");
                m.put("roomnumber", room.number);
                return m;
            }
        }
        return StandInServer.fail("房间不存在");
    }

    /** Opens the user's room: a new show with the title, password, kind and pay mode sent. */
    private static Map<String, Object> startShow(Call c, Map<String, Object> user) {
        if ("1".equals(user.get("is_no_play"))) {
            return StandInServer.fail("你已被禁播");
        }
        Room room = room((String) user.get("haoma"));
        room.showid = String.valueOf(IDS.getAndIncrement());
        room.paid.clear();
        room.title = c.param("title");
        room.pwd = c.param("setpwd");
        room.type = c.param("room_type");
        room.cateid = TAGS.containsKey(c.param("cateid")) ? c.param("cateid") : "";
        room.gameid = "game".equals(room.type) && GAMES.containsKey(c.param("gameid")) ? c.param("gameid") : "";
        room.price = c.param("room_price").matches("\\d+") ? c.param("room_price") : "0";
        room.payMode = "jishishoufei".equals(c.param("isPayMode")) ? "2" : "0".equals(room.price) ? "" : "1";
        room.start = System.currentTimeMillis();
        room.points = 0;
        room.visits = 0;
        Map<String, Object> m = StandInServer.ok("开播成功");
        m.put("showid", room.showid);
        m.put("pwd", room.pwd);
        m.put("witeboard", "0");
        return m;
    }

    /** Ends the user's show; those in the room are told it ended. */
    private static Map<String, Object> endShow(Map<String, Object> user) {
        Room room = room((String) user.get("haoma"));
        if (!room.live()) {
            return StandInServer.fail("未在直播");
        }
        room.showid = "0";
        Accounts.addLiveSession(room.ownerId, room.start / 1000, System.currentTimeMillis() / 1000);
        toRoom(room, "RoomEnd", null);
        return StandInServer.ok("");
    }

    // ---- gifts ----

    /** Takes the gifts' price from the sender's balance and shows the gift to the room the sender is in. */
    private static Map<String, Object> sendGift(Call c) {
        Map<String, Object> from = c.user();
        if (from == null) {
            return StandInServer.fail("请先登录");
        }
        Map<String, Object> gift = GIFTS.get(c.param("giftid"));
        int num = c.param("giftnum").matches("\\d{1,5}") ? Integer.parseInt(c.param("giftnum")) : 0;
        Map<String, Object> to = Accounts.user(c.param("touserid"));
        if (gift == null || num <= 0 || to == null) {
            return StandInServer.fail("礼物信息有误");
        }
        String fromId = (String) from.get("id");
        long cost = Long.parseLong((String) gift.get("price")) * num;
        if (!Accounts.spend(fromId, cost)) {
            return StandInServer.fail("余额不足");
        }
        Room room = roomOf(fromId);
        Accounts.addGift(fromId, (String) to.get("id"), cost).put("giftid", gift.get("id"));
        if (room != null) {
            room.points += cost;
            JsonObject sgg = new JsonObject();
            sgg.addProperty("giftid", (String) gift.get("id"));
            sgg.addProperty("giftimg", (String) gift.get("icon"));
            sgg.addProperty("giftcount", String.valueOf(num));
            sgg.addProperty("attach", "1");
            sgg.addProperty("fromid", fromId);
            sgg.addProperty("fromname", (String) from.get("nickname"));
            sgg.addProperty("toid", (String) to.get("id"));
            sgg.addProperty("toname", (String) to.get("nickname"));
            sgg.addProperty("update_avatar_time", String.valueOf(from.getOrDefault("update_avatar_time", "")));
            sgg.addProperty("time", System.currentTimeMillis());
            toRoom(room, "Sgg", sgg);
        }
        Map<String, Object> m = StandInServer.ok("赠送成功");
        m.put("balance", String.valueOf(Accounts.balance(fromId)));
        m.put("giftid", gift.get("id"));
        return m;
    }

    // ---- admins: v6//live/{room}/guard/list ----

    private static Map<String, Object> adminList(Call c) {
        Room room = room(c.path.substring("v6//live/".length()).replaceFirst("/.*", ""));
        List<Object> admins = new ArrayList<>();
        if (room != null) {
            for (String id : room.admins) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("id", id);
                a.put("guard", Accounts.user(id));
                admins.add(a);
            }
        }
        return list(admins);
    }

    // ---- the room socket ----

    /** The room a user is connected to, or null. */
    private static Room roomOf(String userid) {
        for (Room room : ROOMS.values()) {
            if (room.members.containsValue(userid)) {
                return room;
            }
        }
        return null;
    }

    private static String message(String type, JsonElement data) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.add("data", data);
        return m.toString();
    }

    static void toRoom(Room room, String type, JsonElement data) {
        String text = message(type, data);
        for (WebSocket conn : room.members.keySet()) {
            if (conn.isOpen()) {
                conn.send(text);
            }
        }
    }

    static JsonObject userInfo(String id) {
        Map<String, Object> u = Accounts.user(id);
        JsonObject o = new JsonObject();
        o.addProperty("userid", id);
        o.addProperty("usernumber", u == null ? "" : (String) u.get("haoma"));
        o.addProperty("nickname", u == null ? "" : (String) u.get("nickname"));
        return o;
    }

    /** The count and the users now in the room (ULT). */
    private static void sendUserList(Room room) {
        JsonObject ult = new JsonObject();
        JsonArray users = new JsonArray();
        room.members.values().stream().distinct().forEach(id -> users.add(userInfo(id)));
        ult.addProperty("total", users.size());
        ult.add("list", users);
        toRoom(room, "Ult", ult);
    }

    /** A connection closed: whoever it carried has left the room. */
    static void onClose(WebSocket conn) {
        OneToOne.onClose(conn);
        for (Room room : ROOMS.values()) {
            String id = room.members.remove(conn);
            if (id != null) {
                JsonObject bye = userInfo(id);
                toRoom(room, "Bye", bye);
                sendUserList(room);
            }
        }
    }

    /** A message of the room socket: {"type":..,..}, as RoomConnectHelper sends it. */
    static void onMessage(WebSocket conn, JsonObject m) {
        String type = ChatServer.str(m, "type");
        if ("Join".equals(type)) {
            join(conn, m);
            return;
        }
        Room room = null;
        for (Room r : ROOMS.values()) {
            if (r.members.containsKey(conn)) {
                room = r;
            }
        }
        if (room == null) {
            return;
        }
        String userid = room.members.get(conn);
        JsonObject data = m.has("data") && m.get("data").isJsonObject() ? m.getAsJsonObject("data") : new JsonObject();
        switch (type) {
            case "PublicMsg":
                publicMessage(conn, room, userid, data);
                break;
            case "Mute":
            case "Kick":
                manage(room, userid, type, ChatServer.str(data, "userid"));
                break;
            case "AddAdmin":
            case "DelAdmin":
                setAdmin(room, userid, type, ChatServer.str(data, "userid"));
                break;
            case "RoomSetting":
                setting(room, userid, data);
                break;
            case "Hbf":
                sendRedPack(conn, room, userid, data);
                break;
            case "Hbq":
                grabRedPack(room, userid, ChatServer.str(data, "id"));
                break;
            case "Ready":
                break;
            default:
                if (!Seats.onMessage(conn, room, userid, type, data)) {
                    StandInServer.log("room socket: no handler for " + type);
                }
        }
    }

    private static void join(WebSocket conn, JsonObject m) {
        String userid = ChatServer.str(m, "userid");
        Room room = room(ChatServer.str(m, "roomnumber"));
        if (userid.isEmpty() || !userid.equals(Accounts.userIdByToken(ChatServer.str(m, "token")))) {
            conn.send(message("Sys", sys("登录已失效")));
            conn.close();
            return;
        }
        if (room != null && !room.live() && OneToOne.join(conn, room.ownerId, userid, "1".equals(ChatServer.str(m, "camera")))) {
            return; // a 1v1 call to the room's owner
        }
        // Out of a show, the room is the owner's secret room: he and the guest his ticket let in may enter.
        if (room == null || !room.live() && !userid.equals(room.ownerId) && !Messages.letIn(room.number, userid)) {
            conn.send(message("RoomEnd", null));
            return;
        }
        if (room.shutOut(userid)) {
            JsonObject kick = new JsonObject();
            kick.addProperty("tag", 0);
            kick.addProperty("msg", "你已被踢出该房间");
            conn.send(message("KickOut", kick));
            return;
        }
        if ("1".equals(room.payMode) && !userid.equals(room.ownerId) && !room.paid.contains(userid)) {
            if (!Accounts.spend(userid, Long.parseLong(room.price))) {
                JsonObject kick = new JsonObject();
                kick.addProperty("tag", 2); // to the recharge screen
                kick.addProperty("msg", "余额不足，无法进入付费房间");
                conn.send(message("KickOut", kick));
                return;
            }
            room.paid.add(userid);
            Accounts.addBalance(room.ownerId, Long.parseLong(room.price));
        }
        room.members.put(conn, userid);
        if (!userid.equals(room.ownerId)) {
            room.visits++;
        }
        JsonObject welcome = new JsonObject();
        welcome.add("userinfo", userInfo(userid));
        JsonObject car = new JsonObject();
        car.addProperty("giftname", "");
        welcome.add("car", car);
        toRoom(room, "Welcome", welcome);
        sendUserList(room);
    }

    private static void publicMessage(WebSocket conn, Room room, String userid, JsonObject data) {
        String content = ChatServer.str(data, "content").trim();
        if (content.isEmpty()) {
            return;
        }
        boolean manager = userid.equals(room.ownerId) || room.admins.contains(userid);
        if (room.muted.contains(userid) || (room.chatClosed && !manager)) {
            conn.send(message("Sys", sys(room.muted.contains(userid) ? "你已被禁言" : "房间已关闭聊天")));
            return;
        }
        JsonObject msg = userInfo(userid);
        msg.addProperty("content", content);
        toRoom(room, "PublicMsg", msg);
    }

    /** The anchor or an admin mutes (again: unmutes) or kicks a user of the room; the room is told. */
    private static void manage(Room room, String by, String action, String userid) {
        Map<String, Object> user = Accounts.user(userid);
        if (user == null || userid.equals(room.ownerId) || !(by.equals(room.ownerId) || room.admins.contains(by))) {
            return;
        }
        String name = (String) user.get("nickname");
        if ("Mute".equals(action)) {
            boolean muted = room.muted.add(userid) || !room.muted.remove(userid);
            toRoom(room, "Sys", sys(name + (muted ? "被禁言了" : "被解除禁言")));
            return;
        }
        room.kicked.add(userid);
        JsonObject kick = new JsonObject();
        kick.addProperty("tag", 3); // only the tip
        kick.addProperty("msg", "你已被踢出该房间");
        for (Map.Entry<WebSocket, String> member : room.members.entrySet()) {
            if (member.getValue().equals(userid)) {
                member.getKey().send(message("KickOut", kick));
                room.members.remove(member.getKey());
            }
        }
        toRoom(room, "Sys", sys(name + "被踢出了房间"));
        sendUserList(room);
    }

    /** The anchor makes a user of the room an admin or takes that back; the room is told. */
    private static void setAdmin(Room room, String by, String action, String userid) {
        Map<String, Object> user = Accounts.user(userid);
        if (user == null || !by.equals(room.ownerId) || userid.equals(room.ownerId)) {
            return;
        }
        boolean add = "AddAdmin".equals(action);
        if (add ? !room.admins.add(userid) : !room.admins.remove(userid)) {
            return;
        }
        JsonObject admin = new JsonObject();
        admin.addProperty("userid", userid);
        toRoom(room, action, admin);
        toRoom(room, "Sys", sys(user.get("nickname") + (add ? "被设为管理员" : "被取消管理员")));
    }

    /** The anchor's room settings: title, profile, tag, password kept ("0") or taken off ("-1"); the room is shown them. */
    private static void setting(Room room, String by, JsonObject data) {
        if (!by.equals(room.ownerId)) {
            return;
        }
        if (!ChatServer.str(data, "showtitle").trim().isEmpty()) {
            room.title = ChatServer.str(data, "showtitle").trim();
        }
        room.profile = ChatServer.str(data, "roomprofile");
        if (TAGS.containsKey(ChatServer.str(data, "cateid"))) {
            room.cateid = ChatServer.str(data, "cateid");
        }
        if ("-1".equals(ChatServer.str(data, "pwdstatus"))) {
            room.pwd = "";
        }
        JsonObject info = new JsonObject();
        info.addProperty("showtitle", room.title);
        info.addProperty("roomprofile", room.profile);
        info.addProperty("cateid", room.cateid);
        info.addProperty("catename", TAGS.getOrDefault(room.cateid, ""));
        toRoom(room, "RoomSetting", info);
    }

    /** A red packet: its total is taken from the sender's balance and it is shown to the room. */
    private static void sendRedPack(WebSocket conn, Room room, String userid, JsonObject data) {
        String count = ChatServer.str(data, "count");
        String total = ChatServer.str(data, "total");
        if (!count.matches("\\d{1,3}") || !total.matches("\\d{1,9}") || Integer.parseInt(count) == 0
                || Long.parseLong(total) < Integer.parseInt(count)) {
            conn.send(message("Sys", sys("红包金额或个数有误")));
            return;
        }
        if (!Accounts.spend(userid, Long.parseLong(total))) {
            conn.send(message("Sys", sys("余额不足，红包未发出")));
            return;
        }
        RedPack pack = new RedPack(String.valueOf(IDS.getAndIncrement()), room.number, Long.parseLong(total), Integer.parseInt(count));
        PACKS.put(pack.id, pack);
        Map<String, Object> from = Accounts.user(userid);
        JsonObject hbf = new JsonObject();
        hbf.addProperty("id", pack.id);
        hbf.addProperty("fromid", userid);
        hbf.addProperty("fromname", (String) from.get("nickname"));
        hbf.addProperty("avatartime", String.valueOf(from.getOrDefault("update_avatar_time", "")));
        hbf.addProperty("word", ChatServer.str(data, "word"));
        toRoom(room, "Hbf", hbf);
    }

    /** A grab: an even share of what is left (the last one takes the rest), once a user; 0 when none is left. */
    private static void grabRedPack(Room room, String userid, String id) {
        RedPack pack = PACKS.get(id);
        if (pack == null || !pack.room.equals(room.number)) {
            return;
        }
        long money = 0;
        synchronized (pack) {
            if (pack.count > 0 && pack.takers.add(userid)) {
                money = pack.left / pack.count;
                pack.left -= money;
                pack.count--;
            }
        }
        if (money > 0) {
            Accounts.addBalance(userid, money);
        }
        JsonObject hbq = userInfo(userid);
        hbq.addProperty("id", id);
        hbq.addProperty("money", String.valueOf(money));
        toRoom(room, "Hbq", hbq);
    }

    private static JsonObject sys(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", text);
        return o;
    }

    /** The show title of the room of this number while it is live, else null (a group's live list reads it). */
    static String liveTitle(String number) {
        Room room = ROOMS.get(number);
        return room != null && room.live() ? room.title : null;
    }

    /** The room of this number while it is live, else null (the seats' stand-in: orders, PK, who is live). */
    static Room liveRoom(String number) {
        Room room = ROOMS.get(number);
        return room != null && room.live() ? room : null;
    }

    /** A live room that passes the test, or null (a PK asked of any other room). */
    static Room anyLiveRoom(java.util.function.Predicate<Room> test) {
        return ROOMS.values().stream().filter(r -> r.live() && test.test(r)).findFirst().orElse(null);
    }
}
