package com.bratetix.commonapp.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.message.chat.ChatSettingActivity;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;
import server.Users;

/** The settings of a private chat: the remark the user gives the peer. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {

    @After
    public void tearDown() throws Exception {
        MessagingJobTest.end();
    }

    /** Opens the chat's settings once the chat has read its peer (its title then names him): they take him from it. */
    private static Activity settings(Activity chat, Peer peer) throws Exception {
        assertTrue(MessagingJobTest.until(() -> MessagingJobTest.texts(chat).stream().anyMatch(t -> t.contains(peer.name))));
        chat.findViewById(R.id.rightRL).performClick();
        return AppSession.open(AppSession.nextScreen(chat));
    }

    @Test
    public void remarkGivenInChatSettingsNamesThePeer() throws Exception {
        Activity home = AppSession.login();
        Peer b = Peer.register("13800000013").online();
        Activity chat = ChatFeaturesTest.openChat(home, b);
        Activity settings = settings(chat, b);
        assertTrue(settings instanceof ChatSettingActivity);
        settings.findViewById(R.id.ll_remark).performClick();
        Intent editing = AppSession.nextScreen(settings);
        Activity edit = AppSession.open(editing);
        // An empty remark is refused on the screen.
        ((EditText) edit.findViewById(R.id.et_what)).setText("");
        edit.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.et_what)).setText("老同学");
        edit.findViewById(R.id.tv_submit).performClick();
        assertTrue(MessagingJobTest.until(edit::isFinishing));
        Shadows.shadowOf(settings).receiveResult(editing, Activity.RESULT_OK, Shadows.shadowOf(edit).getResultIntent());
        assertTrue(MessagingJobTest.texts(settings).contains("老同学"));

        // The server keeps it: the chat opened again is titled with it.
        Activity again = ChatFeaturesTest.openChat(home, b);
        assertTrue(MessagingJobTest.until(() -> MessagingJobTest.texts(again).stream().anyMatch(t -> t.contains("老同学"))));
    }

    @Test
    public void blockReportAndClearFromChatSettings() throws Exception {
        Activity home = AppSession.login();
        String self = MessagingJobTest.self();
        Peer b = Peer.register("13800000022").online();
        Activity chat = ChatFeaturesTest.openChat(home, b);
        b.say(self, "你好呀");
        assertTrue(MessagingJobTest.until(() -> MessagingJobTest.texts(chat).contains("你好呀")));
        Activity settings = settings(chat, b);
        // Turning the switch on blocks the peer on the server.
        settings.findViewById(R.id.sb_lahei).performClick();
        assertTrue(MessagingJobTest.until(() -> Accounts.ids(Accounts.user(self), "black_ids").contains(b.id)));

        // Opened again, the switch shows the server's block list, and the row reports the peer
        // through the report dialog.
        chat.findViewById(R.id.rightRL).performClick();
        Activity again = AppSession.open(AppSession.nextScreen(chat));
        SwitchButton blocked = again.findViewById(R.id.sb_lahei);
        assertTrue(MessagingJobTest.until(blocked::isChecked));
        // Turning it off takes him off the server's block list.
        blocked.performClick();
        assertTrue(MessagingJobTest.until(() -> !Accounts.ids(Accounts.user(self), "black_ids").contains(b.id)));
        again.findViewById(R.id.ll_chat_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_option).performClick();
        assertTrue(MessagingJobTest.until(() -> Users.reports().stream().anyMatch(r -> r[0].equals(self) && r[1].equals(b.id))));

        // Clearing the history empties the chat.
        again.findViewById(R.id.ll_clear_chat_history).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(MessagingJobTest.until(again::isFinishing));
        assertTrue(MessagingJobTest.until(() -> !MessagingJobTest.texts(chat).contains("你好呀")));
    }
}
