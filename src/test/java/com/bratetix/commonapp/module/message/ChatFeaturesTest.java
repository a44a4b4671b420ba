package com.bratetix.commonapp.module.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.message.chat.GiftSendHttpResult;
import com.bratetix.commonapp.module.message.chat.RoomChatActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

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

/** What a private chat carries besides text (pictures), and the room's chat overlay. */
@RunWith(RobolectricTestRunner.class)
public class ChatFeaturesTest {

    @After
    public void tearDown() throws Exception {
        MessagingJobTest.end();
    }

    /** The chat with this user, opened from the Flutter home as the Dart side does. */
    static Activity openChat(Activity home, Peer peer) throws Exception {
        AppSession.dart("chat_byUserid", Map.of("userid", peer.id));
        Intent next = AppSession.nextScreen(home);
        assertNotNull(peer.id + " " + MessagingJobTest.self() + " " + ShadowToast.getTextOfLatestToast() + " "
                + Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity(), next);
        Activity chat = AppSession.open(next);
        AppSession.settle(10);
        return chat;
    }

    static JsonObject info(JsonObject m, String name) {
        return m == null ? null : m.getAsJsonObject(name);
    }

    @Test
    public void roomChatOpensAndTakesGiftResults() throws Exception {
        Activity home = AppSession.login();
        Peer b = Peer.register("13800000014").online();
        Intent intent = new Intent().putExtra("USERID", b.id).putExtra("NICKNAME", b.name);
        ActivityRouter.getActivity(ActivityRouter.ROOM_CHAT_ACTIVITY).start(home, intent);
        Activity room = AppSession.open(AppSession.nextScreen(home));
        assertTrue(room instanceof RoomChatActivity);
        // A gift result of another screen reaches it and is left alone.
        GiftSendHttpResult other = new GiftSendHttpResult();
        other.success = true;
        EventBus.getDefault().post(other);
        AppSession.settle(3);
        assertFalse(room.isFinishing());
    }

    @Test
    public void pictureIsUploadedAndReachesThePeer() throws Exception {
        Activity home = AppSession.login();
        Peer b = Peer.register("13800000015").online();
        Activity chat = openChat(home, b);
        byte[] photo = "一张照片的字节".getBytes(StandardCharsets.UTF_8);
        File file = new File(chat.getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), photo);

        chat.findViewById(R.id.iv_choose).performClick();
        Intent picker = AppSession.nextScreen(chat);
        while (picker != null && !picker.getComponent().getClassName().endsWith("MultiImagePickActivity")) {
            picker = AppSession.nextScreen(chat);
        }
        ArrayList<String> picked = new ArrayList<>(List.of(file.getAbsolutePath()));
        Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PICS", picked));
        JsonObject got = b.next("chat");
        assertNotNull(got);
        JsonObject fileinfo = info(got, "fileinfo");
        assertEquals(1, fileinfo.get("type").getAsInt());
        // The peer fetches the picture where the server keeps it.
        HttpResponse<byte[]> served = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(fileinfo.get("filename").getAsString())).build(), HttpResponse.BodyHandlers.ofByteArray());
        assertArrayEquals(photo, served.body());
    }
}
