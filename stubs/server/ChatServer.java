// Stand-in server for the app's chat: the websocket protocol of AppService (presence, ping, chat,
// groupchat and the group actions), relaying each message to the user or group members it is for,
// and keeping it for users who are offline until their next presence.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

/**
 * Parses each text frame as a JSON object, silently drops frames that don't parse, sends frames
 * with no action but a "type" to Rooms, and dispatches the rest through ACTIONS. Any action other
 * than presence or ping is refused with send_fail until presence has checked the user's token
 * against Accounts and attached the user id to the socket. The static ONLINE map routes messages
 * to open sockets, while OFFLINE queues copies for everyone else and replays them, marked
 * isOfflineMsg, on that user's next presence. stop clears this shared static state and resets
 * Groups and RedPackets, so a new server starts with no users, groups or queued messages.
 */
public class ChatServer extends WebSocketServer {
    /** Websocket actions: action -> handler(connection, message). Other parts add theirs here. */
    public static final Map<String, BiConsumer<WebSocket, JsonObject>> ACTIONS = new ConcurrentHashMap<>();
    /** Chat groups: group id (without the "G") -> member user ids. */
    public static final Map<String, Set<String>> GROUPS = new ConcurrentHashMap<>();
    private static final Map<String, WebSocket> ONLINE = new ConcurrentHashMap<>();
    private static final Map<String, List<JsonObject>> OFFLINE = new ConcurrentHashMap<>();
    private static final AtomicLong MSG_ID = new AtomicLong();
    private final CountDownLatch started = new CountDownLatch(1);
    private ScheduledExecutorService pinger;

    static {
        ACTIONS.put("presence", ChatServer::presence);
        ACTIONS.put("ping", (c, m) -> { });
        ACTIONS.put("chat", (c, m) -> {
            if (!RedPackets.handle(c, m, null)) {
                relay(c, m, List.of(str(m, "to")));
            }
        });
        ACTIONS.put("groupchat", ChatServer::groupChat);
        ACTIONS.put("inviteJoinGroup", ChatServer::invite);
        ACTIONS.put("kickGroup", ChatServer::kick);
        ACTIONS.put("leaveGroups", (c, m) -> ids(str(m, "groupids")).forEach(g -> members(g).remove(userOf(c))));
        ACTIONS.put("disbandedGroup", ChatServer::disband);
        ACTIONS.put("changeGroupInfo", ChatServer::changeInfo);
        ACTIONS.put("createGroup", ChatServer::createGroup);
    }

    ChatServer(InetSocketAddress address) {
        super(address);
        setReuseAddr(true);
    }

    void startAndWait() throws InterruptedException {
        start();
        started.await(10, TimeUnit.SECONDS);
    }

    @Override
    public void stop(int timeout) throws InterruptedException {
        if (pinger != null) {
            pinger.shutdownNow();
        }
        super.stop(timeout);
        ONLINE.clear();
        OFFLINE.clear();
        GROUPS.clear();
        Groups.reset();
        RedPackets.reset();
    }

    @Override
    public void onStart() {
        // The app answers the server's {"action":"ping"} with a ping of its own (AppService.sendPing).
        pinger = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stand-in-chat-ping");
            t.setDaemon(true);
            return t;
        });
        pinger.scheduleAtFixedRate(() -> broadcast("{\"action\":\"ping\"}"), 30, 30, TimeUnit.SECONDS);
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String userid = userOf(conn);
        if (userid != null) {
            ONLINE.remove(userid, conn);
        }
        Rooms.onClose(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject m;
        try {
            m = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String action = str(m, "action");
        if (action.isEmpty() && m.has("type")) { // a room socket's message (RoomConnectHelper): the rooms' stand-in
            Rooms.onMessage(conn, m);
            return;
        }
        BiConsumer<WebSocket, JsonObject> handler = ACTIONS.get(action);
        if (handler == null) {
            StandInServer.log("chat: no handler for action " + action);
        } else if (!"presence".equals(action) && !"ping".equals(action) && userOf(conn) == null) {
            sendFail(conn, "请先登录");
        } else {
            handler.accept(conn, m);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        StandInServer.log("chat error: " + ex);
        started.countDown();
    }

    /** The user a connection logged in as with presence, or null. */
    public static String userOf(WebSocket conn) {
        return conn.getAttachment();
    }

    static String str(JsonObject m, String key) {
        return m.has(key) && !m.get(key).isJsonNull() ? m.get(key).getAsString() : "";
    }

    private static List<String> ids(String list) {
        return list.isEmpty() ? List.of() : Arrays.asList(list.split(","));
    }

    /** A group's members (none for a group that isn't there). */
    private static Set<String> members(String groupid) {
        return GROUPS.getOrDefault(groupid.replaceFirst("^G", ""), Collections.emptySet());
    }

    private static void presence(WebSocket conn, JsonObject m) {
        String userid = str(m, "userid");
        if (userid.isEmpty() || !userid.equals(Accounts.userIdByToken(str(m, "token")))) {
            sendFail(conn, "登录已失效");
            return;
        }
        conn.setAttachment(userid);
        ONLINE.put(userid, conn);
        JsonObject reply = new JsonObject();
        reply.addProperty("action", "presence");
        reply.addProperty("userid", userid);
        conn.send(reply.toString());
        List<JsonObject> kept = OFFLINE.remove(userid);
        if (kept != null) {
            for (JsonObject k : kept) {
                k.addProperty("isOfflineMsg", true);
                conn.send(k.toString());
            }
        }
    }

    private static void groupChat(WebSocket conn, JsonObject m) {
        String gid = str(m, "to").replaceFirst("^G", "");
        Set<String> group = GROUPS.get(gid);
        if (group == null || !group.contains(userOf(conn))) {
            sendFail(conn, "你不在该群中");
            return;
        }
        Groups.Group kept = Groups.group(gid);
        if (kept != null && !Groups.canSpeak(kept, userOf(conn))) {
            sendFail(conn, "全员禁言中");
            return;
        }
        m.addProperty("groupid", gid);
        if (RedPackets.handle(conn, m, group)) {
            return;
        }
        relay(conn, m, new ArrayList<>(group)); // the sender too: the app shows its own group message from this echo (AppService.saveChatMessage)
        Groups.keep(gid, m);
    }

    /** A group of the sender and the users picked; its members hear groupCreateSuccess with its id and name. */
    private static void createGroup(WebSocket conn, JsonObject m) {
        Groups.Group g = Groups.create(userOf(conn), ids(str(m, "member")));
        if (g == null) {
            sendFail(conn, "建群失败：免费建群次数已用完，余额不足");
            return;
        }
        JsonObject note = new JsonObject();
        note.addProperty("action", "groupCreateSuccess");
        note.addProperty("groupid", g.id());
        note.addProperty("to", "G" + g.id());
        note.addProperty("name", g.get("name"));
        note.addProperty("image", g.get("avatar"));
        note.addProperty("is_todo", "0");
        relay(conn, note, new ArrayList<>(g.players.keySet()));
    }

    /** Stamps the message (sender, id, time) and sends it to each user, or keeps it for the offline ones. */
    private static void relay(WebSocket conn, JsonObject m, List<String> users) {
        m.addProperty("from", userOf(conn));
        m.addProperty("msg_id", String.valueOf(MSG_ID.incrementAndGet()));
        m.addProperty("ts", String.valueOf(System.currentTimeMillis() / 1000));
        for (String u : users) {
            WebSocket to = ONLINE.get(u);
            if (to != null && to.isOpen()) {
                to.send(m.toString());
            } else {
                OFFLINE.computeIfAbsent(u, k -> new ArrayList<>()).add(m.deepCopy());
            }
        }
    }

    private static void kick(WebSocket conn, JsonObject m) {
        Groups.Group g = Groups.group(str(m, "groupid"));
        if (g == null || !g.players.getOrDefault(userOf(conn), "").matches("[12]")) {
            sendFail(conn, "你没有权限");
            return;
        }
        // an admin kicks members only; the master anyone
        if (!"1".equals(g.players.get(userOf(conn))) && ids(str(m, "member")).stream().anyMatch(t -> g.players.getOrDefault(t, "").matches("[12]"))) {
            sendFail(conn, "你没有权限");
            return;
        }
        for (String kicked : ids(str(m, "member"))) {
            if (members(str(m, "groupid")).remove(kicked)) {
                JsonObject note = new JsonObject();
                note.addProperty("action", "sys_info");
                note.addProperty("userid", kicked);
                note.addProperty("to", "G" + g.id());
                note.addProperty("sys_text", "你已被移出群聊" + g.get("name"));
                relay(conn, note, List.of(kicked));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("action", "kick_success");
        reply.addProperty("groupid", str(m, "groupid"));
        conn.send(reply.toString());
    }

    /** Only the group's master disbands it. */
    private static void disband(WebSocket conn, JsonObject m) {
        Groups.Group g = Groups.group(str(m, "groupid"));
        if (g != null && !"1".equals(g.players.get(userOf(conn)))) {
            sendFail(conn, "只有群主可以解散该群");
            return;
        }
        GROUPS.remove(str(m, "groupid"));
    }

    private static void changeInfo(WebSocket conn, JsonObject m) {
        Groups.Group g = Groups.group(str(m, "groupid"));
        String role = g == null ? "" : g.players.getOrDefault(userOf(conn), "");
        boolean renames = !str(m, "groupname").isEmpty() && !str(m, "groupname").equals(g == null ? "" : g.get("name"));
        if (!role.matches("[12]") || renames && !"1".equals(role)) {
            sendFail(conn, "你没有权限");
            return;
        }
        Groups.change(g, str(m, "groupname"), str(m, "grouppic"), str(m, "announcement"), str(m, "is_todo"));
        JsonObject note = new JsonObject();
        note.addProperty("action", "changeInfo");
        note.addProperty("to", str(m, "groupid"));
        note.addProperty("name", g.get("name"));
        note.addProperty("image", g.get("avatar"));
        note.addProperty("announcement", str(m, "announcement"));
        note.addProperty("is_todo", str(m, "is_todo"));
        note.addProperty("announcement_time", System.currentTimeMillis() / 1000);
        relay(conn, note, new ArrayList<>(members(str(m, "groupid"))));
    }

    static void sendFail(WebSocket conn, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("action", "send_fail");
        reply.addProperty("msg", msg);
        conn.send(reply.toString());
    }

    /** Whether a user's chat link is open and announced (presence). */
    public static boolean isOnline(String userid) {
        return ONLINE.containsKey(userid);
    }

    /** Closes a user's chat link from the server's side, as a network that drops would. */
    public static void drop(String userid) {
        WebSocket conn = ONLINE.get(userid);
        if (conn != null) {
            conn.close();
        }
    }

    /** Sends a server notice to every user online now. */
    static void pushToAll(JsonObject m) {
        for (WebSocket conn : ONLINE.values()) {
            if (conn.isOpen()) {
                conn.send(m.toString());
            }
        }
    }

    /** Sends a message the server makes to a user, or keeps it until the user's next presence. */
    static void deliver(String userid, JsonObject m) {
        WebSocket to = ONLINE.get(userid);
        JsonObject copy = m.deepCopy();
        copy.addProperty("msg_id", String.valueOf(MSG_ID.incrementAndGet()));
        if (to != null && to.isOpen()) {
            to.send(copy.toString());
        } else {
            OFFLINE.computeIfAbsent(userid, k -> new ArrayList<>()).add(copy);
        }
    }

    /** A member adds the invited users to the group; every member gets the group's system line naming them (sys_info). */
    private static void invite(WebSocket conn, JsonObject m) {
        Set<String> group = members(str(m, "groupid"));
        if (!group.contains(userOf(conn))) {
            sendFail(conn, "你不在该群中");
            return;
        }
        group.addAll(ids(str(m, "member")));
        StringBuilder names = new StringBuilder();
        for (String id : ids(str(m, "member"))) {
            Map<String, Object> u = Accounts.user(id);
            names.append(names.length() == 0 ? "" : "、").append(u == null ? id : u.get("nickname"));
        }
        for (String member : group) {
            JsonObject line = new JsonObject();
            line.addProperty("action", "sys_info");
            line.addProperty("from", userOf(conn));
            line.addProperty("userid", member);
            line.addProperty("to", "G" + str(m, "groupid").replaceFirst("^G", ""));
            line.addProperty("sys_text", names + "加入了群聊");
            line.addProperty("ts", String.valueOf(System.currentTimeMillis() / 1000));
            deliver(member, line);
        }
    }
}
