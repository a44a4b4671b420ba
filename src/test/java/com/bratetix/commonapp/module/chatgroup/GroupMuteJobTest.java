/*
 * Checks a group muted on the server. The app's chat hides its input bar, a plain member's message
 * is refused with a send_fail frame, and the master's message still reaches members.
 */
package com.bratetix.commonapp.module.chatgroup;

import static com.bratetix.commonapp.module.chatgroup.GroupChatJobTest.say;
import static com.bratetix.commonapp.module.chatgroup.OldGroupJobTest.screen;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.chat.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Groups;

/** A group whose master muted the members: the chat hides the input and the server refuses the members' messages. */
@RunWith(RobolectricTestRunner.class)
public class GroupMuteJobTest {

    @After
    public void tearDown() throws Exception {
        OldGroupJobTest.end();
    }

    @Test
    public void aMutedGroupHidesTheInputAndTheServerRefusesTheMessage() throws Exception {
        Activity home = OldGroupJobTest.login();
        GroupPeer master = GroupPeer.signUp("13700000061");
        GroupPeer other = GroupPeer.signUp("13700000062");
        String me = UserCache.getInstance().getCache().userid;
        // The group is created over the master's link, so the master, not the app user, owns it.
        // The member list holds the app user's id and the other peer's, comma separated.
        master.send("{\"action\":\"createGroup\",\"member\":\"" + me + "," + other.id + "\"}");
        String groupid = master.next("groupCreateSuccess").get("groupid").getAsString();
        // The mute is written straight into the server's group store, with words_switch set to 1,
        // before the chat opens.
        Groups.set(groupid, "words_switch", "1");

        ChatGroupJobTest.homePage(home, groupid).findViewById(R.id.iv_top_msg).performClick();
        Activity chat = screen(home, ChatActivity.class);
        AppSession.waitFor(() -> chat.findViewById(R.id.bottomLL).getVisibility() == View.GONE);
        assertEquals(View.GONE, chat.findViewById(R.id.bottomLL).getVisibility());

        say(other, groupid, "禁言中");
        assertEquals("全员禁言中", other.next("send_fail").get("msg").getAsString());
        say(master, groupid, "群主可以说话");
        // next discards frames of other actions, so it returns the master's relayed message.
        assertEquals("群主可以说话", other.next("groupchat").getAsJsonObject("body").get("content").getAsString());
    }
}
