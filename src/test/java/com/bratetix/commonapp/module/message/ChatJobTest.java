/*
 * Runs a two-way chat between the logged-in user A and a peer B on StandInServer, with the server
 * started first and stopped in `finally`. The test registers itself on the default EventBus, so
 * each `NewXmppMessageEvent` the app posts lands in `arrived`. It logs A in and waits until A's
 * chat socket is open and the server lists A online. A raw WebSocket client then acts as B: it
 * announces presence and sends a chat frame to A. Last, a real `ChatActivity` sends text back, and
 * B's received frames are searched for it.
 */
package com.bratetix.commonapp.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.smack.event.NewXmppMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** Chat between the app's user A (logged in through the login screen; AppService chats where the launch config says) and a peer B on the stand-in chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    /**
     * Fed by `onMessage`; a blocking queue, so the test thread can wait on it with a timeout.
     */
    private final BlockingQueue<String> arrived = new LinkedBlockingQueue<>();
    /**
     * Every raw frame B's socket receives, in arrival order, filled from the client's `onMessage`
     * callback.
     */
    private final BlockingQueue<String> peerGot = new LinkedBlockingQueue<>();

    @Subscribe
    public void onMessage(NewXmppMessageEvent event) {
        // Only the sender's id is kept, so the test can compare it with B's id.
        arrived.add(String.valueOf(event.remoteid));
    }

    @Test
    public void messagesGoBothWays() throws Exception {
        // Started before login so the app's connections have a server to reach; the `finally`
        // block stops it even when an assertion fails.
        StandInServer.start();
        try {
            // Must happen before B sends, or the event for B's message has no subscriber to reach.
            EventBus.getDefault().register(this);
            // `b[0]` is B's user id and `b[1]` its token; both go into the presence frame.
            String[] b = AppSession.peer("13900000002");
            AppSession.login("13900000001");
            // A's id as the cache holds it once login has finished.
            String[] a = {UserCache.getInstance().getCache().userid};
            AppSession.waitFor(() -> com.bratetix.smack.TagSelector.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).webSocket != null
                    && com.bratetix.smack.TagSelector.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).webSocket.isOpen()
                    && server.ChatServer.isOnline(a[0])); // the app's chat link is up and announced: what comes before is kept as offline, with no event

            WebSocketClient peer = new WebSocketClient(new URI("ws://main-host.example:19363")) {
                public void onOpen(ServerHandshake handshake) { }
                public void onMessage(String message) { peerGot.add(message); }
                public void onClose(int code, String reason, boolean remote) { }
                public void onError(Exception e) { }
            };
            // Waits up to five seconds for the handshake, so the frames below are not sent on a
            // socket still opening.
            peer.connectBlocking(5, TimeUnit.SECONDS);
            // Presence comes first, so the server knows this socket as B before the chat frame
            // arrives.
            peer.send("{\"action\":\"presence\",\"userid\":\"" + b[0] + "\",\"token\":\"" + b[1] + "\"}");
            // The chat frame is addressed to A's id and carries B's id, name, avatar and the
            // current time in milliseconds, as text, under `userinfo`.
            peer.send("{\"action\":\"chat\",\"to\":\"" + a[0] + "\",\"body\":{\"content\":\"你好A\"},\"userinfo\":{\"userid\":\""
                    + b[0] + "\",\"name\":\"B\",\"avatar\":\"0\",\"time\":\"" + System.currentTimeMillis() + "\"}}");
            // `poll` gives null after 30 s with nothing posted, which fails the comparison with
            // B's id.
            assertEquals(b[0], arrived.poll(30, TimeUnit.SECONDS));

            // The extras pick B as the chat's peer.
            Intent intent = new Intent().putExtra("USERID", b[0]).putExtra("NICKNAME", "B");
            // `setup()` drives the activity through create, start and resume, so its views exist
            // before they are used.
            ActivityController<ChatActivity> opened = Robolectric.buildActivity(ChatActivity.class, intent).setup();
            ChatActivity chat = opened.get();
            ((EditText) chat.findViewById(R.id.et_input)).setText("你好B");
            chat.findViewById(R.id.tv_send).performClick();
            // Any frame B got that holds the sent text counts, whatever else the frame wraps
            // around it.
            boolean answered = AppSession.waitFor(() -> peerGot.stream().anyMatch(got -> got.contains("你好B")));
            assertTrue(answered);
            opened.pause().stop().saveInstanceState(new Bundle()).destroy(); // the user leaves the app; the system closes the chat later
            peer.close();
        } finally {
            // Stops the server after the peer is closed, or at once if the test failed earlier.
            StandInServer.stop();
        }
    }
}
