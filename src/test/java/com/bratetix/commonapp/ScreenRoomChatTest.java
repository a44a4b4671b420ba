package com.bratetix.commonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.chatgroup.ChatGroupHomePageActivity;
import com.bratetix.commonapp.module.chatgroup.GroupInviteFriendActivity;
import com.bratetix.commonapp.module.chatgroup.GroupMemberListActivity;
import com.bratetix.commonapp.module.message.activity.MessageMainSingleActivity;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.module.message.chat.RoomChatActivity;
import com.bratetix.commonapp.module.room.extra.audio.activity.OrderListH5Activity;
import com.bratetix.commonapp.module.room.extra.music.playlist.MusicPlayListActivity;
import com.bratetix.commonapp.module.sign.RankSignActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.smack.TagSelector;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.Accounts;
import server.Groups;
import server.Messages;

/** The chat screens, the chat group's screens and the voice room's lists, drawn at a phone's size as their jobs open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenRoomChatTest {

    @Before
    public void setUp() throws Exception {
        AppSession.newInstall();
    }

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** A stranger's chat with its order bar and gift panel, a group chat with its live bar, each also as the room's chat, and the group's home, sign rank and invite list. */
    @Test
    public void chatsAndGroupScreensGiveTheirListsRoom() throws Exception {
        Activity home = AppSession.login();
        String me = UserCache.getInstance().getCache().userid;
        assertTrue(AppSession.waitFor(() -> TagSelector.getInstance(RuntimeEnvironment.getApplication()).webSocket != null
                && TagSelector.getInstance(RuntimeEnvironment.getApplication()).webSocket.isOpen()));
        String[] b = AppSession.peer("13800000951");
        String[] c = AppSession.peer("13800000952");
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        WebSocketClient link = AppSession.chatLink(b, heard);
        Messages.placeSkillOrder(b[0], me, "陪玩", "2", "小时");
        AppSession.dart("chat_byUserid", Map.of("userid", b[0]));
        Activity chat = AppSession.open(AppSession.nextScreen(home, ChatActivity.class));
        link.send(message("chat", me, b, "你好"));
        assertTrue(AppSession.waitFor(() -> chat.findViewById(R.id.orderView).isShown() && items(chat, R.id.rv_list) > 0));
        assertEquals("", AppSession.unsized(chat.getWindow().getDecorView()));
        chat.findViewById(R.id.iv_gift).performClick();
        assertTrue(AppSession.waitFor(() -> chat.findViewById(R.id.roomgiftRL).getHeight() > 0));
        assertEquals("", AppSession.unsized(chat.getWindow().getDecorView()));
        ActivityRouter.getActivity(ActivityRouter.ROOM_CHAT_ACTIVITY).start(home, new Intent().putExtra("USERID", b[0]).putExtra("NICKNAME", "B"));
        Activity roomChat = AppSession.open(AppSession.nextScreen(home, RoomChatActivity.class));
        link.send(message("chat", me, b, "在吗"));
        assertTrue(AppSession.waitFor(() -> roomChat.findViewById(R.id.orderView).isShown() && items(roomChat, R.id.rv_list) > 0));
        assertEquals("", AppSession.unsized(roomChat.getWindow().getDecorView()));

        String group = createGroup(link, heard, me);
        Groups.set(createGroup(link, heard, c[0]), "parent_groupid", group);
        Accounts.ids(Accounts.user(me), "follow_ids").add(c[0]);
        Accounts.ids(Accounts.user(c[0]), "follow_ids").add(me);
        api("iumobile/apis/index.php?action=startshow&title=live", b[1]);
        String name = api("v6/chatGroup/getInfo?groupid=" + group, b[1]).getAsJsonObject("data").get("name").getAsString();
        AppSession.dart("toMsgPage", null);
        Activity messages = AppSession.open(AppSession.nextScreen(home, MessageMainSingleActivity.class));
        RecyclerView rows = messages.findViewById(R.id.rv_list);
        assertTrue(AppSession.waitFor(() -> AppSession.shows(rows, name)));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppSession.shows(rows.getChildAt(i), name)) {
                rows.getChildAt(i).performClick();
            }
        }
        Intent toGroup = AppSession.nextScreen(messages, ChatActivity.class);
        Activity groupChat = AppSession.open(toGroup);
        link.send(message("groupchat", "G" + group, b, "大家好"));
        assertTrue(AppSession.waitFor(() -> groupChat.findViewById(R.id.rl_top_live).isShown() && items(groupChat, R.id.rv_list) > 0));
        assertEquals("", AppSession.unsized(groupChat.getWindow().getDecorView()));
        ActivityRouter.getActivity(ActivityRouter.ROOM_CHAT_ACTIVITY).start(messages, new Intent().putExtras(toGroup));
        Activity groupRoomChat = AppSession.open(AppSession.nextScreen(messages, RoomChatActivity.class));
        link.send(message("groupchat", "G" + group, b, "欢迎"));
        assertTrue(AppSession.waitFor(() -> items(groupRoomChat, R.id.rv_list) > 0));
        assertEquals("", AppSession.unsized(groupRoomChat.getWindow().getDecorView()));

        groupChat.findViewById(R.id.iv_group_info).performClick();
        Activity page = AppSession.open(AppSession.nextScreen(groupChat, ChatGroupHomePageActivity.class));
        assertTrue(AppSession.waitFor(() -> items(page, R.id.rv_chat_group) > 0 && items(page, R.id.rv_list_dy) > 0));
        assertEquals("", AppSession.unsized(page.getWindow().getDecorView()));
        page.findViewById(R.id.iv_top_sign).performClick();
        Activity sign = AppSession.open(AppSession.nextScreen(page, RankSignActivity.class));
        assertTrue(AppSession.waitFor(() -> ((TextView) sign.findViewById(R.id.tv_sign)).length() > 0));
        sign.findViewById(R.id.tv_sign).performClick();
        assertTrue(AppSession.waitFor(() -> items(sign, R.id.rv_list) > 0));
        assertEquals("", AppSession.unsized(sign.getWindow().getDecorView()));
        page.findViewById(R.id.tv_check_group_member).performClick();
        Activity members = AppSession.open(AppSession.nextScreen(page, GroupMemberListActivity.class));
        members.findViewById(R.id.iv_more).performClick();
        Activity invite = AppSession.open(AppSession.nextScreen(members, GroupInviteFriendActivity.class));
        assertTrue(AppSession.waitFor(() -> items(invite, R.id.rv_list) > 0));
        assertEquals("", AppSession.unsized(invite.getWindow().getDecorView()));
    }

    /** The voice room's order list (function voice_order) gives its web page the screen; the music list (nothing opens it: started as its manifest entry) its pages. */
    @Test
    public void roomOrderAndMusicListsGiveTheirPagesRoom() throws Exception {
        Activity home = AppSession.login();
        AppSession.dart("to_function", AppSession.function("voice_order"));
        Activity orders = AppSession.open(AppSession.nextScreen(home, OrderListH5Activity.class));
        View web = orders.findViewById(R.id.webView);
        assertTrue(web.getWidth() + "x" + web.getHeight(), web.getWidth() > 0 && web.getHeight() > 0);
        Activity music = AppSession.open(new Intent(home, MusicPlayListActivity.class));
        assertEquals("", AppSession.unsized(music.getWindow().getDecorView()));
    }

    /** The number of items the list with this id holds. */
    private static int items(Activity screen, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** A chat link message of this action from the peer {id, token} to a user or group. */
    private static String message(String action, String to, String[] from, String text) {
        return "{\"action\":\"" + action + "\",\"to\":\"" + to + "\",\"body\":{\"content\":\"" + text + "\"},\"userinfo\":{\"userid\":\""
                + from[0] + "\",\"name\":\"B\",\"avatar\":\"0\",\"time\":\"" + System.currentTimeMillis() + "\"}}";
    }

    /** A group the peer on this chat link creates with the member; its id. */
    private static String createGroup(WebSocketClient link, BlockingQueue<String> heard, String member) throws InterruptedException {
        heard.clear();
        link.send("{\"action\":\"createGroup\",\"member\":\"" + member + "\"}");
        String[] id = new String[1];
        assertTrue(AppSession.waitFor(() -> heard.stream().map(m -> JsonParser.parseString(m).getAsJsonObject())
                .filter(m -> "groupCreateSuccess".equals(m.get("action").getAsString())).peek(m -> id[0] = m.get("groupid").getAsString()).count() > 0));
        return id[0];
    }

    /** A web API call of the user with this token, as his own client makes it. */
    private static JsonObject api(String pathAndQuery, String token) throws Exception {
        String url = ApiUrls.apiBaseUrl + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "token=" + token;
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return JsonParser.parseString(answer.body().string()).getAsJsonObject();
        }
    }
}
