/*
 * Exercises a logged-in user's private chat, and the room chat screen, against the server, with a
 * registered Peer acting as the other phone. A typical test logs in through AppSession, brings a
 * Peer online, and opens the chat with openChat. It then acts on views and reads what the Peer
 * receives on its connection (b.next) or what the server records (Accounts, Peer.call). For the
 * reverse direction the Peer sends raw chat JSON, and the test waits for the matching rows. The
 * polling helpers AppSession.waitFor and MessagingJobTest.until absorb the asynchronous network
 * and UI work, and tearDown ends the session through MessagingJobTest.end.
 */
package com.bratetix.commonapp.module.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.chat.GiftSendHttpResult;
import com.bratetix.commonapp.module.message.chat.RoomChatActivity;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.viewer.LiveViewerActivity;
import com.bratetix.commonapp.widget.activity.web.H5SingleActivity;
import com.bratetix.commonapp.module.shop.activity.emoticon.BuyEmoticonActivity;
import com.bratetix.commonapp.pojo.emoticon.EmoticonItem;
import com.bratetix.commonapp.widget.activity.largepic.LargePicActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.view.chat.VoiceRecordView;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Accounts;
import server.Messages;

/** What a private chat carries besides text (pictures), and the room's chat overlay. */
@RunWith(RobolectricTestRunner.class)
public class ChatFeaturesTest {

    @After
    public void tearDown() throws Exception {
        // Uses the same cleanup as MessagingJobTest, so sessions and peers do not carry over
        // between tests.
        MessagingJobTest.end();
    }

    /** The chat with this user, opened from the Flutter home as the Dart side does. */
    static Activity openChat(Activity home, Peer peer) throws Exception {
        // The same native call the Dart home makes, with the peer's id under "userid"; the chat is
        // then the next screen the home starts.
        AppSession.dart("chat_byUserid", Map.of("userid", peer.id));
        Intent next = AppSession.nextScreen(home);
        // If no screen was started, the failure message names the peer, the own id, the last toast
        // and the next started activity, so the reason the chat did not open is visible.
        assertNotNull(peer.id + " " + MessagingJobTest.self() + " " + ShadowToast.getTextOfLatestToast() + " "
                + Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity(), next);
        Activity chat = AppSession.open(next);
        // The list's adapter is set once the chat has loaded. Returning earlier would let callers
        // look for rows that are not there yet.
        AppSession.waitFor(() -> ((RecyclerView) chat.findViewById(R.id.rv_list)).getAdapter() != null);
        return chat;
    }

    static JsonObject info(JsonObject m, String name) {
        // Null-safe: when a message is missing, for example after b.next gave up, the result is
        // null rather than an exception here.
        return m == null ? null : m.getAsJsonObject(name);
    }

    @Test
    public void roomChatOpensAndTakesGiftResults() throws Exception {
        Activity home = AppSession.login();
        Peer b = Peer.register("13800000014").online();
        // The room chat is started through the router with the peer's USERID and NICKNAME extras.
        Intent intent = new Intent().putExtra("USERID", b.id).putExtra("NICKNAME", b.name);
        ActivityRouter.getActivity(ActivityRouter.ROOM_CHAT_ACTIVITY).start(home, intent);
        Activity room = AppSession.open(AppSession.nextScreen(home));
        assertTrue(room instanceof RoomChatActivity);
        // A gift result of another screen reaches it and is left alone.
        GiftSendHttpResult other = new GiftSendHttpResult();
        other.success = true;
        // A successful GiftSendHttpResult that no gift on this screen asked for. settle lets
        // posted work run, and the room must still be open afterwards.
        EventBus.getDefault().post(other);
        AppSession.settle(3);
        assertFalse(room.isFinishing());
    }

    @Test
    public void pictureIsUploadedAndReachesThePeer() throws Exception {
        Activity home = AppSession.login();
        Peer b = Peer.register("13800000015").online();
        Activity chat = openChat(home, b);
        // The bytes are arbitrary; they are compared byte for byte with what the server later
        // serves.
        byte[] photo = "一张照片的字节".getBytes(StandardCharsets.UTF_8);
        File file = new File(chat.getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), photo);

        chat.findViewById(R.id.iv_choose).performClick();
        Intent picker = AppSession.nextScreen(chat);
        // Other screens the chat starts are skipped until the picker's intent comes up.
        while (picker != null && !picker.getComponent().getClassName().endsWith("MultiImagePickActivity")) {
            picker = AppSession.nextScreen(chat);
        }
        ArrayList<String> picked = new ArrayList<>(List.of(file.getAbsolutePath()));
        // Answers the picker as if the photo had been chosen, under the "PICS" list extra.
        Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PICS", picked));
        JsonObject got = b.next("chat");
        assertNotNull(got);
        JsonObject fileinfo = info(got, "fileinfo");
        // The test expects type 1 for a picture; the voice test expects 2 and the sticker test 15.
        assertEquals(1, fileinfo.get("type").getAsInt());
        // The peer fetches the picture where the server keeps it.
        HttpResponse<byte[]> served = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(fileinfo.get("filename").getAsString())).build(), HttpResponse.BodyHandlers.ofByteArray());
        // filename is a full URL on the server, and equal bytes show that the upload carried the
        // whole file.
        assertArrayEquals(photo, served.body());
    }

    @Test
    public void giftSentInChatReachesThePeer() throws Exception {
        Activity home = AppSession.login();
        String self = MessagingJobTest.self();
        // The balance starts at 50; sending one rose must leave 40 at the end, so the rose costs
        // 10 here.
        Accounts.addBalance(self, 50);
        Peer b = Peer.register("13800000016").online();
        // The gift list must be cached before the panel can show the rose.
        assertTrue(MessagingJobTest.until(() -> !GiftCache.getGiftCache(home.getApplication()).isEmpty()));
        Activity chat = openChat(home, b);
        chat.findViewById(R.id.iv_sendgift).performClick();
        View panel = chat.findViewById(R.id.giftParentRL);
        AppSession.waitFor(() -> MessagingJobTest.find(panel, "玫瑰") != null);
        ((View) MessagingJobTest.find(panel, "玫瑰").getParent()).performClick();
        MessagingJobTest.find(panel, "送出").performClick();
        // The server takes the price; its answer lets the chat send the gift message.
        assertTrue(MessagingJobTest.until(() -> MessagingJobTest.rowTexts(chat).contains("[送出礼物]玫瑰\nx1")));
        JsonObject got = b.next("chat");
        assertNotNull(got);
        assertEquals("玫瑰", info(got, "giftinfo").get("giftname").getAsString());
        assertEquals("gift1.png", info(got, "giftinfo").get("giftpic").getAsString());
        assertEquals(40, Accounts.balance(self));
        RecyclerView rows = chat.findViewById(R.id.rv_list);
        // Counted after the own gift row is showing, so the next assertion measures only the
        // peer's two messages.
        int before = rows.getAdapter().getItemCount();
        // The peer's gift, then his words of the same second, show in the chat: the server stamps them in whole
        // seconds, this device its own gift in milliseconds.
        b.send("{\"action\":\"chat\",\"to\":\"" + self + "\",\"giftinfo\":{\"giftid\":\"2\",\"giftname\":\"跑车\",\"giftcount\":\"2\",\"giftpic\":\"gift2.png\"},"
                + "\"userinfo\":{\"userid\":\"" + b.id + "\",\"name\":\"" + b.name + "\",\"avatar\":\"0\",\"time\":\"" + System.currentTimeMillis() + "\"}}");
        assertTrue(MessagingJobTest.until(() -> MessagingJobTest.rowTexts(chat).contains("[收到礼物]跑车\nx2")));
        b.say(self, "谢谢你的玫瑰");
        assertTrue(MessagingJobTest.until(() -> MessagingJobTest.rowTexts(chat).contains("谢谢你的玫瑰")));
        // The chat lists each once: two rows more.
        assertEquals(before + 2, rows.getAdapter().getItemCount());
    }

    @Test
    public void redPacketSentFromTheChatIsPaidOnTheServer() throws Exception {
        // The first element of AppSession.peer's result is used as the user id. The balance is set
        // before login, so the logged-in user starts at 500.
        String self = AppSession.peer("13800000017")[0];
        Accounts.addBalance(self, 500);
        Activity home = AppSession.login("13800000017");
        Peer b = Peer.register("13800000018").online();
        Activity chat = openChat(home, b);
        // The gift panel opened and closed again brings the red packet panel.
        chat.findViewById(R.id.iv_gift).performClick();
        // The second click closes the gift panel, and the red packet panel shows in its place.
        chat.findViewById(R.id.iv_gift).performClick();
        View packet = chat.findViewById(R.id.faHongBaoRL);
        assertEquals(View.VISIBLE, packet.getVisibility());
        // More than the balance is refused on the device.
        ((EditText) packet.findViewById(R.id.et_total)).setText("600");
        packet.findViewById(R.id.tv_confirm).performClick();
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        // So is more than an int holds.
        ShadowToast.reset();
        ((EditText) packet.findViewById(R.id.et_total)).setText("3000000000");
        packet.findViewById(R.id.tv_confirm).performClick();
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        ((EditText) packet.findViewById(R.id.et_total)).setText("200");
        ((EditText) packet.findViewById(R.id.et_msg)).setText("请你喝茶");
        // 200 is within the balance; the server takes it, so 500 - 200 = 300 is left, and the peer
        // receives a "hongbao" message carrying the words.
        packet.findViewById(R.id.tv_confirm).performClick();
        JsonObject got = b.next("hongbao");
        assertNotNull(got);
        assertEquals("请你喝茶", info(got, "hongbaoinfo").get("words").getAsString());
        assertEquals(300, Accounts.balance(self));
        // The device's cached balance is a string and must follow the server to "300".
        assertTrue(MessagingJobTest.until(() -> "300".equals(UserCache.getInstance().getCache().balance)));
    }

    @Test
    public void emoticonBoughtInTheShopIsSentInChat() throws Exception {
        String self = AppSession.peer("13800000019")[0];
        // The balance is 40: the pack priced 50 is refused, and the pack priced 30 leaves 40 - 30
        // = 10.
        Accounts.addBalance(self, 40);
        Activity home = AppSession.login("13800000019");
        Peer b = Peer.register("13800000020").online();
        // The shop's buy screen, as the pack's page opens it: a pack dearer than the balance is refused.
        EmoticonItem dear = new EmoticonItem();
        dear.id = "2";
        dear.name = "狗狗";
        dear.price = "50";
        // The buy screen takes the pack as an EmoticonItem under the "data" extra; only id, name
        // and price are set.
        Activity buy = AppSession.open(new Intent(home, BuyEmoticonActivity.class).putExtra("data", dear));
        buy.findViewById(R.id.tv_submit).performClick();
        assertTrue(MessagingJobTest.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
        EmoticonItem cat = new EmoticonItem();
        cat.id = "1";
        cat.name = "萌猫";
        cat.price = "30";
        buy = AppSession.open(new Intent(home, BuyEmoticonActivity.class).putExtra("data", cat));
        buy.findViewById(R.id.tv_submit).performClick();
        // Bought on the server once the balance drops to 10.
        assertTrue(MessagingJobTest.until(() -> Accounts.balance(self) == 10));

        // The chat's emoticon panel holds the bought pack; a sticker tapped goes to the peer.
        Activity chat = openChat(home, b);
        chat.findViewById(R.id.iv_emoji).performClick();
        // Waits through each level, from the panel to its first child's first child, a
        // RecyclerView. It must have an adapter with the pack's 2 stickers and at least one
        // laid-out child, because the click below needs a real item view.
        AppSession.waitFor(() -> ((ViewGroup) chat.findViewById(R.id.chatEmoticonRL)).getChildCount() > 0
                && ((ViewGroup) ((ViewGroup) chat.findViewById(R.id.chatEmoticonRL)).getChildAt(0)).getChildCount() > 0
                && ((RecyclerView) ((ViewGroup) ((ViewGroup) chat.findViewById(R.id.chatEmoticonRL)).getChildAt(0)).getChildAt(0)).getAdapter() != null
                && ((RecyclerView) ((ViewGroup) ((ViewGroup) chat.findViewById(R.id.chatEmoticonRL)).getChildAt(0)).getChildAt(0)).getAdapter().getItemCount() == 2
                && ((RecyclerView) ((ViewGroup) ((ViewGroup) chat.findViewById(R.id.chatEmoticonRL)).getChildAt(0)).getChildAt(0)).getChildCount() > 0);
        ViewGroup panel = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.chatEmoticonRL)).getChildAt(0);
        RecyclerView stickers = (RecyclerView) panel.getChildAt(0);
        assertEquals(2, stickers.getAdapter().getItemCount());
        // Tapping the first sticker sends it as type 15, with a file under the pack's id 1.
        stickers.getChildAt(0).performClick();
        JsonObject got = b.next("chat");
        assertNotNull(got);
        assertEquals(15, info(got, "fileinfo").get("type").getAsInt());
        assertTrue(info(got, "fileinfo").get("filename").getAsString().endsWith("emoticon/1/cat1.gif"));
    }

    @Test
    public void voiceRecordedInChatReachesThePeer() throws Exception {
        Activity home = AppSession.login();
        Peer b = Peer.register("13800000021").online();
        // Granted on the application, so the chat's recording needs no prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity chat = openChat(home, b);
        chat.findViewById(R.id.iv_voice).performClick(); // the permission granted, the hold to talk shows at once
        View hold = chat.findViewById(R.id.tv_voice);
        // Pressing the hold-to-talk view starts a recording.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The microphone: the recorder's file gets the sound.
        java.lang.reflect.Field field = VoiceRecordView.class.getDeclaredField("recorder");
        field.setAccessible(true);
        String path = Shadows.shadowOf((MediaRecorder) field.get(chat.findViewById(R.id.recordview))).getOutputPath();
        byte[] sound = "一段语音".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(path).toPath(), sound);
        // Real time passes between press and release; the event times 0 and 600 also make it a 600
        // ms hold.
        Thread.sleep(600);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 10, 10, 0));
        JsonObject got = b.next("chat");
        assertNotNull(got);
        JsonObject fileinfo = info(got, "fileinfo");
        // Type 2 is expected for voice, and the served bytes must equal the ones written to the
        // recorder's path.
        assertEquals(2, fileinfo.get("type").getAsInt());
        HttpResponse<byte[]> served = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(fileinfo.get("filename").getAsString())).build(), HttpResponse.BodyHandlers.ofByteArray());
        assertArrayEquals(sound, served.body());
    }

    @Test
    public void oneToOneInviteInTheChatLetsTheInviteeIntoTheRoomOnce() throws Exception {
        Activity home = AppSession.login();
        Peer b = Peer.register("13800000024").online();
        // B invites A to a 1v1 call from A's user page on his phone; the server's ticket reaches A's chat with B.
        assertEquals("200", Peer.call("v6/onetoone/invite", "touserid=" + MessagingJobTest.self() + "&token=" + b.token).get("api_code").getAsString());
        Activity chat = openChat(home, b);
        // The ticket's bubble shows once the invite message has reached the chat.
        assertTrue(MessagingJobTest.until(() -> chat.findViewById(R.id.bubbleLL) != null));
        View bubble = chat.findViewById(R.id.bubbleLL);
        ImageView ticket = ((View) bubble.getParent()).findViewById(R.id.iv_pic);
        // A new ticket is drawn with the valid ticket image.
        assertEquals(R.drawable.invite_1v1_ticket_valid, Shadows.shadowOf(ticket.getDrawable()).getCreatedFromResId());
        // Taken: the server lets A into B's room.
        bubble.performClick();
        Intent room = AppSession.nextScreen(chat, WatchLiveActivity.class);
        assertNotNull(room);
        // The room number is B's haoma from the server's account record, and the room is entered
        // with MODE2 6.
        assertEquals(Accounts.user(b.id).get("haoma"), room.getStringExtra("ROOMNUMBER"));
        assertEquals(6, room.getIntExtra("MODE2", 0));
        // A ticket is good once: the server refuses it again, and the row shows it spent.
        ShadowToast.reset();
        // The same bubble clicked again: the server refuses the used ticket, and AppSession.toast
        // reads that toast.
        bubble.performClick();
        assertEquals("邀请已失效", AppSession.toast());
        // The row is looked up again each round, since the chat may rebind it when it switches to
        // the invalid ticket image.
        assertTrue(MessagingJobTest.until(() -> {
            View row = chat.findViewById(R.id.bubbleLL);
            ImageView pic = ((View) row.getParent()).findViewById(R.id.iv_pic);
            return Shadows.shadowOf(pic.getDrawable()).getCreatedFromResId() == R.drawable.invite_1v1_ticket_invalid;
        }));
    }

    @Test
    public void secretRoomOpensFromTheChatAndLetsTheInvitedPeerIn() throws Exception {
        Activity home = AppSession.login();
        Peer b = Peer.register("13800000037").online();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity chat = openChat(home, b);
        // Starting a secret room goes through a WatchLiveActivity screen and then the
        // LiveViewerActivity room.
        chat.findViewById(R.id.iv_start_secret).performClick();
        Activity entry = AppSession.open(AppSession.nextScreen(chat, WatchLiveActivity.class));
        // The owner is in his own room, out of a show.
        Activity room = AppSession.open(AppSession.nextScreen(entry, LiveViewerActivity.class));
        // "1人在看" while the owner is the only one in the room.
        assertTrue(AppSession.waitFor(() -> AppSession.shows(room.getWindow().getDecorView(), "1人在看")));
        // The peer his ticket invited comes in.
        String a = UserCache.getInstance().getCache().token;
        assertEquals("200", Peer.call("v6/onetoone/invite", "touserid=" + b.id + "&token=" + a).get("api_code").getAsString());
        String ticket = info(b.next("chat"), "inviteinfo").get("ticketid").getAsString();
        // B checks the ticket through v6/chatroom/vaild, which returns the room number. B then
        // joins over his connection with a Join message, and the count must reach "2人在看".
        String number = Peer.call("v6/chatroom/vaild", "id=" + ticket + "&token=" + b.token).get("roomnumber").getAsString();
        b.send("{\"type\":\"Join\",\"roomnumber\":\"" + number + "\",\"userid\":\"" + b.id + "\",\"token\":\"" + b.token + "\"}");
        assertTrue(AppSession.waitFor(() -> AppSession.shows(room.getWindow().getDecorView(), "2人在看")));
    }

    @Test
    public void oneToOneInviteFromAUserPageReachesThatUsersChat() throws Exception {
        Activity home = AppSession.login();
        Peer b = Peer.register("13800000029").online();
        // The router's "OTOUSERINFOACTIVITY" entry opens B's user page, named by USERID.
        ActivityRouter.getActivity("OTOUSERINFOACTIVITY").startActivity(home, new Intent().putExtra("USERID", b.id));
        Activity page = AppSession.open(AppSession.nextScreen(home));
        View invite = page.findViewById(R.id.inviteOtoLL);
        // The invite button shows once the page has loaded.
        assertTrue(MessagingJobTest.until(invite::isShown));
        invite.performClick();
        // B's chat gets the server's ticket into A's room.
        JsonObject ticket = info(b.next("chat"), "inviteinfo");
        // The ticket must carry invite_type "0", valied "1", and A's haoma as the room number.
        assertEquals("0", ticket.get("invite_type").getAsString());
        assertEquals("1", ticket.get("valied").getAsString());
        assertEquals(Accounts.user(MessagingJobTest.self()).get("haoma"), ticket.get("roomnumber").getAsString());
    }

    @Test
    public void skillOrderIsAcceptedInTheChatByItsShower() throws Exception {
        Activity home = AppSession.login();
        String self = MessagingJobTest.self();
        Peer b = Peer.register("13800000025").online();
        // B orders A's skill on the order page; A's chat with B shows the order to accept.
        Messages.placeSkillOrder(b.id, self, "陪玩", "2", "小时");
        Activity chat = openChat(home, b);
        View card = chat.findViewById(R.id.orderView);
        // The shower sees the "接单" button on the order card.
        assertTrue(MessagingJobTest.until(() -> card.isShown() && MessagingJobTest.texts(card).contains("接单")));
        assertTrue(((TextView) card.findViewById(R.id.tv_order_info)).getText().toString().startsWith("陪玩 "));
        card.findViewById(R.id.tv_order_op).performClick();
        // The server takes it; the button goes (B finishes it now) and B's chat is told to ask again.
        assertTrue(MessagingJobTest.until(() -> card.findViewById(R.id.tv_order_op).getVisibility() == View.INVISIBLE));
        assertEquals("1", info(b.next("chat"), "informinfo").get("informtype").getAsString());
        // After taking the order, its status on the server is "3".
        assertEquals("3", Peer.call("v6/skillorder/status", "withuserid=" + self + "&token=" + b.token).getAsJsonObject("data").get("status").getAsString());
    }

    @Test
    public void skillOrderIsFinishedInTheChatByItsBuyerOnceAccepted() throws Exception {
        Activity home = AppSession.login();
        String self = MessagingJobTest.self();
        Peer b = Peer.register("13800000026").online();
        // A ordered B's skill: until B accepts it, A has nothing to do in the chat.
        String order = Messages.placeSkillOrder(self, b.id, "唱歌", "1", "首");
        Activity chat = openChat(home, b);
        View card = chat.findViewById(R.id.orderView);
        // the card shows from the start: the order's first answer is in once its text is
        assertTrue(MessagingJobTest.until(() -> card.isShown() && MessagingJobTest.texts(card).stream().anyMatch(t -> t.startsWith("唱歌 "))));
        assertEquals(View.INVISIBLE, card.findViewById(R.id.tv_order_op).getVisibility());
        // B accepts it on his phone, which tells A's chat (an order notice, informtype 1).
        assertEquals("200", Peer.call("v6/skillorder/confirm", "orderid=" + order + "&token=" + b.token).get("api_code").getAsString());
        // The informtype 1 notice tells A's chat to ask about the order again; the answer then
        // offers "确认完成".
        b.send("{\"action\":\"chat\",\"to\":\"" + self + "\",\"body\":{},\"informinfo\":{\"informtype\":\"1\"},"
                + "\"userinfo\":{\"userid\":\"" + b.id + "\",\"name\":\"" + b.name + "\",\"avatar\":\"0\",\"time\":\"" + System.currentTimeMillis() + "\"}}");
        assertTrue(MessagingJobTest.until(() -> MessagingJobTest.texts(card).contains("确认完成")));
        card.findViewById(R.id.tv_order_op).performClick();
        // Finished on the server: the card goes and the order's page opens.
        Intent detail = AppSession.nextScreen(chat, H5SingleActivity.class);
        // The order's page is opened with its orderid in the URL.
        assertTrue(detail.getStringExtra("URL"), detail.getStringExtra("URL").contains("orderid=" + order));
        assertTrue(MessagingJobTest.until(() -> !card.isShown()));
        // Once the order is finished, the status call returns no "data", so no open order is left
        // between the two users.
        assertFalse(Peer.call("v6/skillorder/status", "withuserid=" + self + "&token=" + b.token).has("data"));
    }

    @Test
    public void screenshotOfAPictureSeenOnceIsToldInTheChat() throws Exception {
        Activity home = AppSession.login();
        Peer b = Peer.register("13800000027").online();
        Activity chat = openChat(home, b);
        File file = new File(chat.getCacheDir(), "once.jpg");
        // The contents are arbitrary; only the reviewcount flag matters here.
        Files.write(file.toPath(), "只给你看一次".getBytes(StandardCharsets.UTF_8));
        chat.findViewById(R.id.iv_choose).performClick();
        Intent picker = AppSession.nextScreen(chat, MultiImagePickActivity.class);
        // Picked to be seen once: B gets it with one viewing.
        Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("PICS", new ArrayList<>(List.of(file.getAbsolutePath()))).putExtra("isreviewonce", true));
        JsonObject fileinfo = info(b.next("chat"), "fileinfo");
        assertEquals(1, fileinfo.get("reviewcount").getAsInt());
        // B's phone takes a screenshot while showing it, and tells A which picture (informtype 0).
        b.send("{\"action\":\"chat\",\"to\":\"" + MessagingJobTest.self() + "\",\"body\":{},\"informinfo\":{\"picscreenshotid\":\""
                + fileinfo.get("picid").getAsString() + "\",\"informtype\":\"0\"},\"userinfo\":{\"userid\":\"" + b.id + "\",\"name\":\"" + b.name
                + "\",\"avatar\":\"0\",\"time\":\"" + System.currentTimeMillis() + "\"}}");
        assertTrue(MessagingJobTest.until(() -> MessagingJobTest.rowTexts(chat).contains("进行了截屏")));
    }

    @Test
    public void screenshotOfAPictureSeenOnceHereIsToldToItsSender() throws Exception {
        Activity home = AppSession.login();
        Peer b = Peer.register("13800000028").online();
        // B sends a picture to be seen once.
        String picid = String.valueOf(System.currentTimeMillis());
        String url = b.upload("once.jpg", "只给你看一次".getBytes(StandardCharsets.UTF_8));
        b.send("{\"action\":\"chat\",\"to\":\"" + MessagingJobTest.self() + "\",\"fileinfo\":{\"filename\":\"" + url + "\",\"type\":1,"
                + "\"reviewcount\":1,\"picid\":\"" + picid + "\"},\"userinfo\":{\"userid\":\"" + b.id + "\",\"name\":\"" + b.name
                + "\",\"avatar\":\"0\",\"time\":\"" + picid + "\"}}");
        Activity chat = openChat(home, b);
        assertTrue(MessagingJobTest.until(() -> chat.findViewById(R.id.bubbleLL) != null));
        chat.findViewById(R.id.bubbleLL).performClick();
        Activity large = AppSession.open(AppSession.nextScreen(chat, LargePicActivity.class));
        // Held to see it; the phone's screenshot lands in its picture store meanwhile.
        large.findViewById(R.id.rl_review_once).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // An empty cursor with the DATA and DATE_ADDED columns stands for the phone's picture
        // store.
        MatrixCursor shots = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
        AppSession.pictureStore(shots);
        // The row is added only after the chat watches external images. A change notified before
        // that would go unseen.
        AppSession.waitFor(() -> !Shadows.shadowOf(chat.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
        // A row under a Screenshots path, stamped in seconds as DATE_ADDED is, followed by the
        // change notice, imitates a fresh screenshot.
        shots.addRow(new Object[]{"/sdcard/Pictures/Screenshots/Screenshot_1.png", System.currentTimeMillis() / 1000});
        chat.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // B is told which picture; A's row says it was taken.
        JsonObject told = info(b.next("chat"), "informinfo");
        // B is told the picid he sent, with informtype 0.
        assertEquals(picid, told.get("picscreenshotid").getAsString());
        assertEquals("0", told.get("informtype").getAsString());
        assertTrue(MessagingJobTest.until(() -> MessagingJobTest.rowTexts(chat).contains("对方截屏")));
        // Let go: the picture closes.
        large.findViewById(R.id.rl_review_once).dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(large.isFinishing());
    }

    /** A picture a peer sends (400x300) is drawn at a picture's size in the chat, not shrunk to the 12dp of a placeholder. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void receivedPictureIsDrawnAtAPicturesSize() throws Exception {
        Activity home = AppSession.login();
        Peer b = Peer.register("13800000040").online();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 400x300 PNG, so its real size is far above any placeholder's.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = b.upload("pic.png", png.toByteArray());
        b.send("{\"action\":\"chat\",\"to\":\"" + MessagingJobTest.self() + "\",\"fileinfo\":{\"filename\":\"" + url + "\",\"type\":1,\"picid\":\"1\"},"
                + "\"userinfo\":{\"userid\":\"" + b.id + "\",\"name\":\"" + b.name + "\",\"avatar\":\"0\",\"time\":\"" + System.currentTimeMillis() + "\"}}");
        Activity chat = openChat(home, b);
        RecyclerView rows = chat.findViewById(R.id.rv_list);
        // Waits until layout has finished and the newest row's image has a drawable, so the width
        // and height read below are final.
        assertTrue(AppSession.waitFor(() -> rows.getChildCount() > 0 && !rows.isLayoutRequested()
                && ((ImageView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.iv_pic)).getDrawable() != null));
        // The last child is the newest row, the received picture.
        View pic = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.iv_pic);
        float dp = chat.getResources().getDisplayMetrics().density;
        // Under xhdpi the density is 2, so 12dp is 24 px, and the picture must be larger than that
        // in both directions.
        assertTrue(pic.getWidth() + "x" + pic.getHeight(), pic.getWidth() > 12 * dp && pic.getHeight() > 12 * dp);
    }
}
