// Stand-in for the chat server's red packets: a chat or group chat message with sendhongbao=1 takes its money
// from the sender's coin balance and becomes a packet of num shares; one with gethongbao=1 and the packet's sid
// gives the taker the next share (a packet to a user only to him, a group's only to its members). Each side hears
// of it over chat: "hongbao" with hongbaoinfo status 0 (sent), 1 (taken), 2 (no such packet) or 3 (all taken), and
// "reflush_balance" with its new balance.
package server;

import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class RedPackets {
    private static final Map<String, Packet> PACKETS = new ConcurrentHashMap<>();
    private static final AtomicLong SID = new AtomicLong();

    private static final class Packet {
        String sender;
        String to;
        String words;
        final LinkedList<Long> shares = new LinkedList<>();
        final Set<String> takers = ConcurrentHashMap.newKeySet();
    }

    private RedPackets() {
    }

    static void reset() {
        PACKETS.clear();
    }

    /** Handles a red packet message (to one user, or with members, to a group); false for any other message. */
    static boolean handle(WebSocket conn, JsonObject m, Set<String> members) {
        if ("1".equals(ChatServer.str(m, "sendhongbao"))) {
            send(conn, m, members);
            return true;
        }
        if ("1".equals(ChatServer.str(m, "gethongbao"))) {
            take(conn, m);
            return true;
        }
        return false;
    }

    private static void send(WebSocket conn, JsonObject m, Set<String> members) {
        String sender = ChatServer.userOf(conn);
        long money;
        int num;
        try {
            money = Long.parseLong(ChatServer.str(m, "money"));
            num = Integer.parseInt(ChatServer.str(m, "num"));
        } catch (NumberFormatException e) {
            money = 0;
            num = 0;
        }
        if (money <= 0 || num <= 0 || money < num) {
            ChatServer.sendFail(conn, "红包金额不正确");
            return;
        }
        if (!Accounts.spend(sender, money)) {
            ChatServer.sendFail(conn, "余额不足");
            return;
        }
        Packet p = new Packet();
        p.sender = sender;
        p.to = ChatServer.str(m, "to");
        p.words = ChatServer.str(m, "words");
        for (int i = 0; i < num; i++) {
            p.shares.add(money / num + (i < money % num ? 1 : 0));
        }
        String sid = String.valueOf(SID.incrementAndGet());
        PACKETS.put(sid, p);
        JsonObject note = note(p, sid, String.valueOf(money), 0);
        if (m.has("userinfo")) {
            note.add("userinfo", m.get("userinfo"));
        }
        List<String> to = new ArrayList<>(members == null ? List.of(p.to) : members);
        to.remove(sender);
        for (String u : to) {
            ChatServer.deliver(u, note);
        }
        if (members == null) {
            JsonObject peer = new JsonObject();
            peer.addProperty("userid", p.to);
            peer.addProperty("name", String.valueOf(Accounts.user(p.to).get("nickname")));
            note.add("to_userinfo", peer);
        }
        ChatServer.deliver(sender, note);
        balance(sender);
    }

    private static void take(WebSocket conn, JsonObject m) {
        String taker = ChatServer.userOf(conn);
        String sid = ChatServer.str(m, "sid");
        Packet p = PACKETS.get(sid);
        if (p == null) {
            JsonObject gone = new JsonObject();
            gone.addProperty("action", "hongbao");
            gone.addProperty("from", taker);
            gone.addProperty("to", ChatServer.str(m, "to"));
            gone.add("hongbaoinfo", info(sid, "0", 2, ""));
            ChatServer.deliver(taker, gone);
            return;
        }
        Set<String> group = p.to.startsWith("G") ? ChatServer.GROUPS.get(p.to.substring(1)) : null;
        if (p.to.startsWith("G") ? group == null || !group.contains(taker) : !p.to.equals(taker)) {
            ChatServer.sendFail(conn, "这个红包不是发给你的");
            return;
        }
        Long share;
        synchronized (p) {
            share = p.takers.contains(taker) ? null : p.shares.poll();
            if (share != null) {
                p.takers.add(taker);
            }
        }
        if (share == null) {
            ChatServer.deliver(taker, note(p, sid, "0", 3));
            return;
        }
        Accounts.addBalance(taker, share);
        JsonObject taken = note(p, sid, String.valueOf(share), 1);
        ChatServer.deliver(taker, taken);
        if (!p.to.startsWith("G")) {
            ChatServer.deliver(p.sender, taken);
        }
        balance(taker);
    }

    private static JsonObject note(Packet p, String sid, String money, int status) {
        JsonObject note = new JsonObject();
        note.addProperty("action", "hongbao");
        note.addProperty("from", p.sender);
        note.addProperty("to", p.to);
        note.addProperty("ts", String.valueOf(System.currentTimeMillis() / 1000));
        note.add("hongbaoinfo", info(sid, money, status, p.words));
        return note;
    }

    private static JsonObject info(String sid, String money, int status, String words) {
        JsonObject info = new JsonObject();
        info.addProperty("sid", sid);
        info.addProperty("balance", money);
        info.addProperty("status", String.valueOf(status));
        info.addProperty("words", words);
        return info;
    }

    private static void balance(String userid) {
        JsonObject b = new JsonObject();
        b.addProperty("action", "reflush_balance");
        b.addProperty("userid", userid);
        b.addProperty("balance", String.valueOf(Accounts.balance(userid)));
        ChatServer.deliver(userid, b);
    }
}
