package com.bratetix.commonapp.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.chat.ChatActivity;

import io.flutter.plugin.common.EventChannel;

import org.java_websocket.client.WebSocketClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Predicate;

import server.ChatServer;

/** The conversation list of the Flutter home, as the Dart side hears it on the home event channel. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** A peer's message reaches the app's user; the Dart side listening on the home channel gets the conversation. */
    @Test
    public void conversationListReachesTheDartSide() throws Exception {
        Activity home = AppSession.login();
        AppSession.waitFor(() -> com.bratetix.smack.TagSelector.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).webSocket != null
                && com.bratetix.smack.TagSelector.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).webSocket.isOpen()); // the app's chat link is up
        // the peer logs in from his own phone
        String[] peerLogin = AppSession.peer("13911110001");
        String peerId = peerLogin[0];

        BlockingQueue<Object> events = new LinkedBlockingQueue<>();
        assertTrue(EventChannel.listenFromDart("com.flutter.blindbox/home", null, new EventChannel.EventSink() {
            public void success(Object event) { events.add(event); }
            public void error(String code, String message, Object details) { }
            public void endOfStream() { }
        }));
        String me = UserCache.getInstance().getCache().userid;
        assertTrue(AppSession.waitFor(() -> ChatServer.isOnline(me))); // the chat server holds the app's presence, or it keeps the message for later
        WebSocketClient peer = AppSession.chatLink(peerLogin, new LinkedBlockingQueue<>());
        peer.send("{\"action\":\"chat\",\"to\":\"" + me + "\",\"body\":{\"content\":\"晚上好\"},\"userinfo\":{\"userid\":\""
                + peerId + "\",\"name\":\"小乙\",\"avatar\":\"0\",\"time\":\"" + System.currentTimeMillis() + "\"}}");
        Map<?, ?> conversation = nextList(events, list -> !list.isEmpty()).get(0);
        peer.close();
        assertEquals(peerId, conversation.get("userid"));
        assertEquals("晚上好", conversation.get("content"));
        assertEquals("1", conversation.get("unread"));
        assertEquals("0", conversation.get("isTop"));

        // the Dart side pins what it was sent, opens it, then removes it
        Map<String, Object> detail = new HashMap<>();
        detail.put("userid", peerId);
        detail.put("isTop", "0");
        detail.put("nickname", "小乙");
        Map<String, Object> args = new HashMap<>();
        args.put("detail", detail);
        AppSession.dart("msg_top", args);
        assertEquals("1", nextList(events, list -> "1".equals(list.get(0).get("isTop"))).get(0).get("isTop"));
        AppSession.dart("msg_detail", args);
        Intent chat = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(peerId, chat.getStringExtra("USERID"));
        AppSession.dart("msg_remove", args);
        nextList(events, List::isEmpty);
        events.clear();
        AppSession.dart("msg_refresh", null);
        assertTrue(nextList(events, list -> true).isEmpty());
    }

    /** The next conversation list the Dart side hears that fits (waits up to 30 s). */
    private static List<Map<?, ?>> nextList(BlockingQueue<Object> events, Predicate<List<Map<?, ?>>> fits) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            AppSession.settle(1);
            for (Object event; (event = events.poll()) != null; ) {
                Map<?, ?> m = (Map<?, ?>) event;
                @SuppressWarnings("unchecked")
                List<Map<?, ?>> list = (List<Map<?, ?>>) m.get("data");
                if ("message".equals(m.get("action")) && fits.test(list)) {
                    return list;
                }
            }
        }
        throw new AssertionError("no such conversation list");
    }
}
