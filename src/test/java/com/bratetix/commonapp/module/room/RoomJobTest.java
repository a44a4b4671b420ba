/*
 * Runs the viewer's side of live rooms against a server. The app's logged-in user enters rooms
 * that other accounts open through the web API, while RoomPeer sockets act as the anchor's device,
 * sending and receiving room messages. Helpers shared with the other room tests post forms, make
 * extra accounts, poll a screen's visible text, open the next started screen of a type and click
 * through the gift panel. Tests cover chat and gifts, muting and kicking, red packets, password
 * and paid rooms, the viewer list and user card, the room rank and a post's video.
 */
package com.bratetix.commonapp.module.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.extra.KickOutTipActivity;
import com.bratetix.commonapp.module.room.viewer.game.GameRoomActivity;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.room.viewer.video.VideoViewerActivity;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.Accounts;
import server.StandInServer;

/** Watching a live room: the app's user enters an anchor's room, chats in it and sends gifts. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobTest {
    /**
     * Raised by one before each use in otherUser, so the phone numbers it builds end in 0001, 0002
     * and so on.
     */
    private static int phones = 0;

    @After
    public void tearDown() {
        AppSession.stop();
        UserCache.getInstance().saveCache(null); // the next test logs a new user in
    }

    /** A call of the web API by another device (the anchor's or another viewer's), as a form post. */
    static JsonObject post(String path, String... params) throws Exception {
        // Params come as name, value pairs, and each value is URL-encoded. Pairs after the first
        // are joined with &, e.g. ("a","1","b","x y") gives a=1&b=x+y. An odd count makes params[i
        // + 1] throw.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        // setDoOutput makes the connection send the body as a POST. The reply is parsed as a JSON
        // object whatever its fields, so callers check api_code themselves.
        HttpURLConnection c = (HttpURLConnection) new URL("http://main-host.example/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(bytes);
        }
        return JsonParser.parseString(bytes.toString(StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Another device's user, logged in by SMS code: {id, token, number}. */
    static String[] otherUser() throws Exception {
        // The number is a fixed prefix plus the counter in four digits, e.g. the third call uses
        // 13711110003.
        String phone = "1371111" + String.format("%04d", ++phones);
        post("v6/users/code", "mobile", phone);
        // Asks the server to send a code, reads that code back from the account store as a user
        // would read the SMS, and logs in with it.
        JsonObject login = post("v6/phone/login", "mobile", phone, "code", Accounts.codeFor(phone));
        JsonObject user = login.getAsJsonObject("user");
        // haoma is the user's number, which the tests pass as the room number of this user's room.
        return new String[]{user.get("id").getAsString(), login.get("token").getAsString(), user.get("haoma").getAsString()};
    }

    /** Another device in a room over the room socket; what it receives is queued. */
    static final class RoomPeer extends WebSocketClient {
        /**
         * Filled by the socket's own thread in onMessage and drained by receives on the test
         * thread; the blocking queue lets the two meet.
         */
        final BlockingQueue<String> got = new LinkedBlockingQueue<>();

        RoomPeer(String[] user, String roomnumber) throws Exception {
            super(new URI("ws://main-host.example:" + StandInServer.CHAT_PORT));
            // Waits up to 5 s for the connection before sending the Join, which names the room and
            // carries the user's id and token.
            connectBlocking(5, TimeUnit.SECONDS);
            send("{\"type\":\"Join\",\"roomnumber\":\"" + roomnumber + "\",\"userid\":\"" + user[0] + "\",\"token\":\"" + user[1] + "\"}");
        }

        /**
         * Open, close and error events need no handling; the tests use only the blocking connect
         * and the queued messages.
         */
        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            got.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }

        /** Waits for a message holding the text (30 s for each next message, room for a loaded machine). */
        boolean receives(String text) throws InterruptedException {
            String m;
            // Messages without the text are taken off the queue as it reads on, so a later call no
            // longer sees them. It gives up only after 30 s with no new message, e.g. three
            // unrelated messages 10 s apart followed by silence keep it waiting 60 s in all.
            while ((m = got.poll(30, TimeUnit.SECONDS)) != null) {
                if (m.contains(text)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** All texts a view shows, with its children's. */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // Only shown TextViews count, so hidden ones cannot satisfy shows. Each text ends with a
        // newline, which lets callers match whole lines such as the rank's "1\nname\n10\n".
        if (view instanceof TextView && view.isShown()) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Walks depth-first, taking the children in index order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Lets the screen run until it shows the text (or 30 s pass). */
    static boolean shows(Activity activity, String text) throws InterruptedException {
        // Runs 300 rounds of running the main looper's due tasks, checking, then sleeping 100 ms:
        // about 30 s before it gives up.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (texts(activity.getWindow().getDecorView()).contains(text)) {
                return true;
            }
            Thread.sleep(100);
        }
        // On failure, prints what the screen did show, to help read the failed assertion.
        System.out.println(activity + " shows:\n" + texts(activity.getWindow().getDecorView()));
        return false;
    }

    /** Opens the screen of this type that the activity starts next, passing over up to two others it starts first. */
    static Activity next(Activity from, Class<? extends Activity> type) throws Exception {
        // Allows three tries. Each nextScreen takes the next started intent, so up to two intents
        // of other types are passed over and never opened.
        for (int i = 0; i < 3; i++) {
            Intent intent = AppSession.nextScreen(from);
            // A null intent uses up a try, and only the target class name is compared.
            if (intent != null && type.getName().equals(intent.getComponent().getClassName())) {
                return AppSession.open(intent);
            }
        }
        // The message carries the last toast, which tells why no screen opened when the app
        // refused with a toast.
        throw new AssertionError("no " + type.getSimpleName() + " opened; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Opens the entry to a room through the "gameroom" function of the Flutter home, as the personal function list does. */
    static Activity openByFunction(Activity home, String roomnumber) throws Exception {
        // The user allows the camera and the microphone that entering a room asks for.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        // The Map.of maps are immutable and are copied into mutable HashMaps. info holds the tag
        // gameroom and the room number as url.
        HashMap<String, Object> info = new HashMap<>(Map.of("tag", "gameroom", "url", roomnumber));
        AppSession.dart("to_function", new HashMap<>(Map.of("info", info)));
        // Returns the entry screen, not the room; the caller decides what it expects next: the
        // room, the password screen, a dialog or a toast.
        return next(home, WatchLiveActivity.class);
    }

    /** Enters a room through the "gameroom" function: its entry screen, then the room. */
    static Activity enterByFunction(Activity home, String roomnumber) throws Exception {
        // Opens whatever the entry starts next with no type check; callers check the room's type
        // where it matters.
        return AppSession.open(AppSession.nextScreen(openByFunction(home, roomnumber)));
    }

    /** Clicks the gift panel's gift at a position, then its send button. */
    static void sendGift(Activity room, int position) throws InterruptedException {
        // Opens the panel only when it is hidden, then waits until its first page holds a gift at
        // the position; a later call reuses the open panel.
        if (!room.findViewById(R.id.roomGiftRL).isShown()) {
            room.findViewById(R.id.tv_gift).performClick();
            AppSession.waitFor(() -> ((ViewGroup) room.findViewById(R.id.roomGiftRL)).getChildCount() > 0
                    && ((ViewGroup) ((ViewGroup) room.findViewById(R.id.roomGiftRL)).getChildAt(0)).getChildCount() > 0
                    && ((ViewGroup) ((ViewGroup) ((ViewGroup) room.findViewById(R.id.roomGiftRL)).getChildAt(0)).getChildAt(0)).getChildCount() > position);
        }
        // The panel's first child holds the gift list as its first child and the send button as
        // its second.
        ViewGroup content = (ViewGroup) ((ViewGroup) room.findViewById(R.id.roomGiftRL)).getChildAt(0);
        ((ViewGroup) content.getChildAt(0)).getChildAt(position).performClick();
        // Lets the selection take effect before the send button is clicked.
        ShadowLooper.idleMainLooper();
        content.getChildAt(1).performClick();
    }

    @Test
    public void watchChatAndSendGifts() throws Exception {
        Activity home = AppSession.login();
        String viewer = UserCache.getInstance().getCache().userid;
        // The anchor is another account; anchor[2], its number, is also its room number.
        String[] anchor = otherUser();
        // The anchor starts the show through the index.php API, so the room exists before the app
        // looks for it.
        post("iumobile/apis/index.php", "action", "startshow", "title", "晚间聊天", "token", anchor[1]);
        RoomPeer anchorSide = new RoomPeer(anchor, anchor[2]);

        Activity room = enterByFunction(home, anchor[2]);
        assertTrue(room instanceof GameRoomActivity);
        assertTrue(shows(room, "晚间聊天"));
        // Two are watching: the anchor's socket and the app's user.
        assertTrue(shows(room, "2人在看"));

        room.findViewById(R.id.tv_follow).performClick();
        assertTrue(shows(room, "已关注"));
        assertTrue(Accounts.follows(viewer, anchor[0]));

        ((EditText) room.findViewById(R.id.et_msg)).setText("大家好");
        room.findViewById(R.id.tv_send).performClick();
        assertTrue(anchorSide.receives("大家好"));
        assertTrue(shows(room, "大家好"));
        anchorSide.send("{\"type\":\"PublicMsg\",\"data\":{\"content\":\"欢迎欢迎\"}}");
        assertTrue(shows(room, "欢迎欢迎"));

        // With 50 in hand, the rose's 10 leaves 40, both on the server and in the cached user.
        Accounts.addBalance(viewer, 50);
        sendGift(room, 0); // 玫瑰, 10
        assertTrue(anchorSide.receives("\"Sgg\""));
        assertTrue(shows(room, "玫瑰×1"));
        assertEquals(40, Accounts.balance(viewer));
        assertEquals("40", UserCache.getInstance().getCache().balance);

        sendGift(room, 1); // 跑车, 100: more than the balance
        AppSession.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(40, Accounts.balance(viewer));

        room.findViewById(R.id.tv_share).performClick();
        Intent share = AppSession.nextScreen(room);
        assertEquals(anchor[2], share.getStringExtra("ROOMNUMBER"));
        assertEquals(2, share.getIntExtra("MODE", 0));

        // Ending the show from the anchor's account must reach the open room, which then shows
        // that the show has ended.
        post("iumobile/apis/index.php", "action", "endshow", "token", anchor[1]);
        assertTrue(shows(room, "直播已结束"));
        anchorSide.close();
    }

    @Test
    public void mutedViewerCannotChatAndKickedViewerCannotComeBack() throws Exception {
        Activity home = AppSession.login();
        String viewer = UserCache.getInstance().getCache().userid;
        String[] anchor = otherUser();
        post("iumobile/apis/index.php", "action", "startshow", "title", "管理", "token", anchor[1]);
        RoomPeer anchorSide = new RoomPeer(anchor, anchor[2]);
        Activity room = enterByFunction(home, anchor[2]);
        assertTrue(shows(room, "2人在看"));

        // With the message field empty, the app refuses the send with a toast.
        room.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // A Mute sent from the anchor's socket naming this viewer's id.
        anchorSide.send("{\"type\":\"Mute\",\"data\":{\"userid\":\"" + viewer + "\"}}");
        assertTrue(shows(room, "被禁言了"));
        ((EditText) room.findViewById(R.id.et_msg)).setText("我还能说话吗");
        room.findViewById(R.id.tv_send).performClick();
        assertTrue(shows(room, "你已被禁言"));
        // The text typed while muted must not appear anywhere in the room.
        assertTrue(!texts(room.getWindow().getDecorView()).contains("我还能说话吗"));

        // A Kick naming the viewer finishes the room and opens the kicked-out tip.
        anchorSide.send("{\"type\":\"Kick\",\"data\":{\"userid\":\"" + viewer + "\"}}");
        Activity tip = next(room, KickOutTipActivity.class);
        assertTrue(shows(tip, "你已被踢出该房间"));
        assertTrue(room.isFinishing());

        // Coming back through the same entry is refused with the kick-out toast instead of a room.
        openByFunction(home, anchor[2]);
        AppSession.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.room_check_kickout).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.room_check_kickout), ShadowToast.getTextOfLatestToast());
        anchorSide.close();
    }

    /** Clicks the view of a window whose text holds the text. */
    static boolean clickText(View view, String text) {
        // Returns the performClick result of a matching TextView. If that is false, as with a view
        // that has no click listener, the parent loop goes on to later views.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void redPacketIsPaidAndGrabbed() throws Exception {
        Activity home = AppSession.login();
        String viewer = UserCache.getInstance().getCache().userid;
        String[] anchor = otherUser();
        post("iumobile/apis/index.php", "action", "startshow", "title", "抢红包", "token", anchor[1]);
        RoomPeer anchorSide = new RoomPeer(anchor, anchor[2]);
        Activity room = enterByFunction(home, anchor[2]);
        assertTrue(shows(room, "2人在看"));

        // First try: a total of 200 in 2 packets with no balance, which the room refuses with a
        // message.
        room.findViewById(R.id.tv_hongbao).performClick();
        ((EditText) room.findViewById(R.id.et_total)).setText("200");
        ((EditText) room.findViewById(R.id.et_count)).setText("2");
        room.findViewById(R.id.tv_confirm).performClick();
        assertTrue(shows(room, "余额不足，红包未发出"));

        // With 300, the 200 packet goes through and leaves 100.
        Accounts.addBalance(viewer, 300);
        room.findViewById(R.id.tv_hongbao).performClick();
        ((EditText) room.findViewById(R.id.et_total)).setText("200");
        ((EditText) room.findViewById(R.id.et_count)).setText("2");
        room.findViewById(R.id.tv_confirm).performClick();
        // The anchor's socket gets the packet's message before the room shows that a packet was
        // sent.
        assertTrue(anchorSide.receives("\"Hbf\""));
        assertTrue(shows(room, "发了一个红包"));
        assertEquals(100, Accounts.balance(viewer));

        room.findViewById(R.id.tv_open).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the packet shakes, then opens
        // The viewer grabs 100 of his own packet, so the balance goes from 100 back to 200.
        assertTrue(shows(room, "抢到了红包 100"));
        assertEquals(200, Accounts.balance(viewer));
        anchorSide.close();
    }

    @Test
    public void passwordRoomTakesTheRightPasswordOnly() throws Exception {
        Activity home = AppSession.login();
        String[] anchor = otherUser();
        // setpwd puts the password 2468 on the room, and the app must prompt for it.
        post("iumobile/apis/index.php", "action", "startshow", "title", "私密房", "setpwd", "2468", "token", anchor[1]);
        Activity watch = openByFunction(home, anchor[2]);
        Intent verify = AppSession.nextScreen(watch);
        assertNotEquals("2468", verify.getStringExtra("PASSWORD")); // the server checks it; the phone never has it
        Activity entry = AppSession.open(verify);
        // Clears earlier toasts so the toast read below is the wrong-password one.
        ShadowToast.reset();
        // Four taps on 1 make 1111, then OK: a wrong password.
        for (int key : new int[]{R.id.tv_1, R.id.tv_1, R.id.tv_1, R.id.tv_1, R.id.tv_ok}) {
            entry.findViewById(key).performClick();
        }
        assertEquals("密码错误", AppSession.toast());
        // Four taps on backRL clear the four digits typed before, then 2468 and OK enter the right
        // password.
        for (int key : new int[]{R.id.backRL, R.id.backRL, R.id.backRL, R.id.backRL, R.id.tv_2, R.id.tv_4, R.id.tv_6, R.id.tv_8, R.id.tv_ok}) {
            entry.findViewById(key).performClick();
        }
        // The right password starts another screen, which in turn starts the room.
        Activity again = AppSession.open(AppSession.nextScreen(entry));
        Activity room = AppSession.open(AppSession.nextScreen(again));
        assertTrue(shows(room, "私密房"));
        // Only one viewer counts: no anchor socket joined this room, so it is just the app's user.
        assertTrue(shows(room, "1人在看"));
    }

    @Test
    public void paidRoomNeedsTheBalance() throws Exception {
        Activity home = AppSession.login();
        String viewer = UserCache.getInstance().getCache().userid;
        String[] anchor = otherUser();
        // room_price of 30 makes entry cost 30 from the viewer's balance.
        post("iumobile/apis/index.php", "action", "startshow", "title", "付费房", "room_price", "30", "token", anchor[1]);
        Activity watch = openByFunction(home, anchor[2]);
        // Waits until the latest dialog is one showing the pay-to-enter text.
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("付费进入"));
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "付费进入"));
        // With no balance the payment is refused and the entry screen finishes.
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertTrue(watch.isFinishing());

        Accounts.addBalance(viewer, 100);
        HostingJobTest.refreshUser(() -> "100".equals(UserCache.getInstance().getCache().balance)); // as the balance screen does after a recharge
        // Keeps the refused dialog so the wait below accepts only a new one.
        android.app.Dialog refused = ShadowDialog.getLatestDialog();
        watch = openByFunction(home, anchor[2]);
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != refused && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("付费进入"));
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "付费进入"));
        Activity room = AppSession.open(AppSession.nextScreen(watch));
        assertTrue(shows(room, "付费房"));
        assertTrue(shows(room, "1人在看"));
        assertEquals(70, Accounts.balance(viewer)); // the server took the entry price when the viewer joined
    }

    /** The row of the room's viewer list that shows the name. */
    static View viewerRow(Activity room, String name) throws InterruptedException {
        ViewGroup list = room.findViewById(R.id.rv_viewers);
        // Runs up to 300 rounds of about 100 ms each. Each round runs the main looper, looks
        // through the rows now laid out, then scrolls half a height, since rows off screen may not
        // exist as views.
        for (int tries = 0; tries < 300; tries++) {
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(name)) {
                    return list.getChildAt(i);
                }
            }
            list.scrollBy(0, list.getHeight() / 2); // as a user swipes down the list
            Thread.sleep(100);
        }
        throw new AssertionError(name + " not in the viewer list");
    }

    @Test
    public void viewerListOpensTheUserCardWhereTheAnchorIsReported() throws Exception {
        Activity home = AppSession.login();
        String viewer = UserCache.getInstance().getCache().userid;
        String[] anchor = otherUser();
        // The name comes from the server's record, which is what the viewer list shows.
        String anchorName = (String) Accounts.user(anchor[0]).get("nickname");
        post("iumobile/apis/index.php", "action", "startshow", "title", "看看谁在", "token", anchor[1]);
        RoomPeer anchorSide = new RoomPeer(anchor, anchor[2]);
        Activity room = enterByFunction(home, anchor[2]);
        assertTrue(shows(room, "2人在看"));

        String viewerName = UserCache.getInstance().getCache().nickname;
        room.findViewById(R.id.tv_viewer_count).performClick();
        viewerRow(room, viewerName).performClick();
        // Tapping his own row opens his own card, which shows his user number.
        assertTrue(shows(room, UserCache.getInstance().getCache().usernumber));
        assertTrue(!room.findViewById(R.id.tv_jubao).isShown()); // nobody reports themselves

        room.findViewById(R.id.tv_viewer_count).performClick();
        viewerRow(room, anchorName).performClick();
        assertTrue(shows(room, anchor[2])); // the anchor's card, with the number the server holds
        room.findViewById(R.id.userCardRL).findViewById(R.id.iv_follow).performClick();
        AppSession.waitFor(() -> Accounts.follows(viewer, anchor[0]));
        assertTrue(Accounts.follows(viewer, anchor[0]));

        room.findViewById(R.id.userCardRL).findViewById(R.id.tv_jubao).performClick();
        View report = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        report.findViewById(R.id.cb_op1).performClick();
        report.findViewById(R.id.tv_yes).performClick();
        AppSession.waitFor(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        // The last report the server stored lists the reporter's id, the reported id and the
        // reason. The three joined must match the two ids and the first reason's text.
        String[] last = server.Users.reports().get(server.Users.reports().size() - 1);
        assertEquals(viewer + anchor[0] + room.getString(R.string.report_reason_1), last[0] + last[1] + last[2]);
        anchorSide.close();
    }

    @Test
    public void roomRankShowsWhoGaveTheAnchorMost() throws Exception {
        Activity home = AppSession.login();
        String viewer = UserCache.getInstance().getCache().userid;
        String[] anchor = otherUser();
        post("iumobile/apis/index.php", "action", "startshow", "title", "榜单房", "token", anchor[1]);
        Activity room = enterByFunction(home, anchor[2]);
        assertTrue(shows(room, "榜单房"));
        Accounts.addBalance(viewer, 50);
        sendGift(room, 0); // 玫瑰, 10
        assertTrue(shows(room, "玫瑰×1"));

        room.findViewById(R.id.tv_rank).performClick();
        // The rank screen is opened for the anchor's id, not the viewer's.
        Intent intent = AppSession.nextScreen(room);
        assertEquals(anchor[0], intent.getStringExtra("USERID"));
        Activity rank = AppSession.open(intent);
        // Expects rank 1, the viewer's nickname and 10, the rose's price, each on its own line,
        // because texts ends every text with a newline.
        assertTrue(shows(rank, "1\n" + UserCache.getInstance().getCache().nickname + "\n10\n"));

        room.findViewById(R.id.miniRankView).performClick(); // the platform's charm rank
        intent = AppSession.nextScreen(room);
        // The mini rank opens the rank screen at index 1, which must list the anchor's nickname.
        assertEquals(1, intent.getIntExtra("RANKINDEX", 0));
        assertTrue(shows(AppSession.open(intent), (String) Accounts.user(anchor[0]).get("nickname")));
    }

    @Test
    public void aPostsVideoPlaysWithItsPosterToFollowAndReport() throws Exception {
        Activity home = AppSession.login();
        String viewer = UserCache.getInstance().getCache().userid;
        String[] poster = otherUser();
        // The poster's account publishes a video post through the web API.
        post("v6/post", "content", "看我的视频", "video_address", "v9.mp4", "token", poster[1]);
        // Reads back the poster's first post with the app user's token and maps it to the app's
        // post model.
        JsonObject listed = post("v6/post/list/" + poster[0], "token", UserCache.getInstance().getCache().token)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // A tap on the video post in a post list
        DynamicManager.openDynamicByType(home, new Gson().fromJson(listed, DynamicItem.class), false);
        // The post opens through the same entry screen as rooms, which then starts the video
        // viewer.
        Activity video = AppSession.open(AppSession.nextScreen(next(home, WatchLiveActivity.class)));
        assertTrue(video instanceof VideoViewerActivity);
        assertTrue(shows(video, (String) Accounts.user(poster[0]).get("nickname")));

        video.findViewById(R.id.iv_follow).performClick();
        AppSession.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())); // the app has the answer, so its toast comes before the report's
        assertTrue(Accounts.follows(viewer, poster[0]));

        video.findViewById(R.id.tv_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick(); // no reason chosen
        AppSession.waitFor(() -> "请选择举报原因".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        video.findViewById(R.id.tv_report).performClick();
        // This time a reason is checked before confirming, so the report goes through.
        ShadowDialog.getLatestDialog().findViewById(R.id.cb_op2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        AppSession.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
