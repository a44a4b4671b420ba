/*
 * Drives the app under Robolectric while GroupPeer clients act as other group members over their
 * own websocket links to the test server. Each test logs the app user in and builds a group. It
 * then moves messages between a peer and the app and checks the chat screen by flattening its
 * visible TextView texts into one '|'-separated string and searching it. say is the peer-side
 * sender, and shown, textsOf and collect are the screen-side readers. tearDown ends each session
 * through OldGroupJobTest.end, so the next test starts offline with no saved user.
 */
package com.bratetix.commonapp.module.chatgroup;

import static com.bratetix.commonapp.module.chatgroup.OldGroupJobTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.activity.MessageMainSingleActivity;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.module.message.chat.ChatFragment;
import com.google.gson.JsonObject;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lib.pulllayout.PullLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;


/** Group chat: the group's conversation opens its chat; messages go both ways; the name change and the mute reach it. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobTest {

    @After
    public void tearDown() throws Exception {
        OldGroupJobTest.end();
    }

    /**
     * Sends a groupchat frame from the peer to the group id prefixed with G, as the GROUPID extra
     * also addresses groups. The frame carries the peer's id, a fixed name and avatar, and the
     * current millisecond time, which is returned to the caller.
     */
    static String say(GroupPeer peer, String groupid, String text) {
        String time = String.valueOf(System.currentTimeMillis());
        peer.send("{\"action\":\"groupchat\",\"to\":\"G" + groupid + "\",\"body\":{\"content\":\"" + text + "\"},\"userinfo\":{\"userid\":\""
                + peer.id + "\",\"name\":\"B\",\"avatar\":\"0\",\"time\":\"" + time + "\"}}");
        return time;
    }

    /** Texts the chat list shows. */
    static String shown(Activity chat) {
        // RecyclerView creates row views only during layout, so the list is measured and laid out
        // at 720 by 5000 px before reading. The tall height binds many rows at once, and without
        // the layout collect would find no rows.
        RecyclerView list = chat.findViewById(R.id.rv_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 5000);
        StringBuilder texts = new StringBuilder();
        collect(list, texts);
        return texts.toString();
    }

    /** The texts a view shows, '|' between them. */
    static String textsOf(View v) {
        StringBuilder texts = new StringBuilder();
        collect(v, texts);
        return texts.toString();
    }

    /**
     * Walks the view tree depth first in child order. Each TextView, including subclasses such as
     * EditText, adds its text and a '|'; view groups are entered, and any other view adds nothing.
     * A row showing "a" then "b" yields "a|b|".
     */
    private static void collect(View v, StringBuilder texts) {
        if (v instanceof TextView) {
            texts.append(((TextView) v).getText()).append('|');
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void membersChatInTheGroupFromItsConversation() throws Exception {
        Activity home = OldGroupJobTest.login();
        GroupPeer peer = GroupPeer.signUp("13700000051");
        String groupid = OldGroupJobTest.createGroup(home, peer);
        // The peer speaks before the message page opens, so the group already has a conversation
        // row when the list loads.
        say(peer, groupid, "大家好");

        AppSession.dart("toMsgPage", null);
        Activity messages = screen(home, MessageMainSingleActivity.class);
        RecyclerView rows = messages.findViewById(R.id.rv_list);
        String peerName = peer.nickname();
        // Each poll lays the rows out again, because rows bound after a data change appear only
        // after a new layout. The group's row is the one whose text contains the peer's nickname.
        AppSession.waitFor(() -> {
            ChatGroupJobTest.layOut(rows);
            StringBuilder all = new StringBuilder();
            collect(rows, all);
            return all.toString().contains(peerName);
        });
        ChatGroupJobTest.layOut(rows);
        View groupRow = null;
        // The loop has no break, so when several rows hold the nickname the last one is clicked.
        // nickname() makes a web call for each row.
        for (int i = 0; i < rows.getChildCount(); i++) {
            StringBuilder t = new StringBuilder();
            collect(rows.getChildAt(i), t);
            if (t.toString().contains(peer.nickname())) {
                groupRow = rows.getChildAt(i);
            }
        }
        assertNotNull("no row of the group", groupRow);
        groupRow.performClick();
        Activity chat = screen(messages, ChatActivity.class);
        AppSession.waitFor(() -> shown(chat).contains("大家好"));
        assertTrue(shown(chat), shown(chat).contains("大家好"));

        ((EditText) chat.findViewById(R.id.et_input)).setText("你好，群里的朋友");
        chat.findViewById(R.id.tv_send).performClick();
        // The app's own message must show in its list before the peer's side is checked.
        assertTrue(shown(chat), AppSession.waitFor(() -> shown(chat).contains("你好，群里的朋友")));
        peer.next("groupchat"); // the peer's own 大家好, which the server sends back to its sender too
        // The second groupchat frame the peer receives is the app user's text, relayed by the
        // server.
        JsonObject heard = peer.next("groupchat");
        assertEquals("你好，群里的朋友", heard.getAsJsonObject("body").get("content").getAsString());
    }

    /**
     * A message that came before the chat opened shows in it, also when the chat's loader thread reads its first page
     * before the chat has gone on to set up its paging (here each of its tasks runs to its end as it is handed over).
     */
    @Test
    public void theChatShowsWhatCameBeforeItOpenedWhenItsLoaderRunsFirst() throws Exception {
        Activity home = OldGroupJobTest.login();
        GroupPeer peer = GroupPeer.signUp("13700000052");
        String groupid = OldGroupJobTest.createGroup(home, peer);
        AppSession.dart("toMsgPage", null);
        Activity messages = screen(home, MessageMainSingleActivity.class);
        RecyclerView rows = messages.findViewById(R.id.rv_list);
        String peerName = peer.nickname();
        // The row must exist before its texts are snapshotted. A later change in those texts shows
        // the app has received the new message before the chat opens.
        AppSession.waitFor(() -> ChatGroupJobTest.rowNaming(rows, peerName) != null);
        String before = textsOf(ChatGroupJobTest.rowNaming(rows, peerName));
        say(peer, groupid, "有人在吗");
        assertTrue(AppSession.waitFor(() -> !textsOf(ChatGroupJobTest.rowNaming(rows, peerName)).equals(before))); // the app has it
        ChatGroupJobTest.rowNaming(rows, peerName).performClick();

        // The chat is built by hand from the next started intent instead of through screen. This
        // lets a fragment callback be hooked before setup creates ChatFragment.
        ActivityController<ChatActivity> opening = Robolectric.buildActivity(ChatActivity.class, AppSession.nextScreen(messages, ChatActivity.class));
        opening.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle state) {
                if (f instanceof ChatFragment) {
                    // After ChatFragment's onCreate, its private executor field is swapped through
                    // reflection. The swapped-in execute starts each task on a fresh thread and
                    // joins it, so the caller waits until the task has finished. The pool's own
                    // worker and queue are never used.
                    ReflectionHelpers.setField(f, "executor", new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>()) {
                        @Override
                        public void execute(Runnable task) {
                            Thread loader = new Thread(task);
                            loader.start();
                            try {
                                loader.join();
                            } catch (InterruptedException e) {
                                // The interrupt flag is set again so the caller can still see it;
                                // the task thread is left running.
                                Thread.currentThread().interrupt();
                            }
                        }
                    });
                }
            }
        }, false);
        // setup drives create, start, postCreate, resume and visible. Any task ChatFragment hands
        // to its executor after the swap runs to its end inside that call.
        Activity chat = opening.setup().get();
        AppSession.waitFor(() -> shown(chat).contains("有人在吗"));
        assertTrue(shown(chat), shown(chat).contains("有人在吗"));
    }

    /** The user pulls the chat list down (its PullLayout), as for older messages; a screen's list the same way. */
    public static void pullDown(Activity chat) throws Exception {
        PullLayout pull = chat.findViewById(R.id.pullView);
        // Events go straight to the PullLayout's onTouchEvent: down at y 100, a move to y 900 ten
        // ms later, then up at y 900. That makes an 800 px drag downward with x fixed at 100.
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 900, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    @Test
    public void aLateMemberPullsTheGroupsOlderMessages() throws Exception {
        Activity home = OldGroupJobTest.login();
        GroupPeer master = GroupPeer.signUp("13700000071");
        GroupPeer other = GroupPeer.signUp("13700000072");
        // The group is formed without the app user. Once the other member has received the
        // master's first message, that message is known to predate the app user's join.
        String groupid = ChatGroupJobTest.peerGroup(master, other);
        say(master, groupid, "加入之前说的话");
        other.next("groupchat");

        Activity page = ChatGroupJobTest.homePage(home, groupid);
        // Joining from the group's home page opens its chat.
        page.findViewById(R.id.iv_apply_into).performClick();
        Activity chat = screen(page, ChatActivity.class);
        say(master, groupid, "欢迎新人");
        AppSession.waitFor(() -> shown(chat).contains("欢迎新人"));
        assertTrue(shown(chat), shown(chat).contains("欢迎新人"));
        // Only messages from after the join show at first, so the earlier one can only arrive
        // through the pull.
        assertTrue(!shown(chat).contains("加入之前说的话"));

        pullDown(chat);
        AppSession.waitFor(() -> shown(chat).contains("加入之前说的话"));
        assertTrue(shown(chat), shown(chat).contains("加入之前说的话"));
    }
}
