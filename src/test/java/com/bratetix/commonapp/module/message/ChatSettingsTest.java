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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The settings of a private chat: the remark the user gives the peer. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {

    @After
    public void tearDown() throws Exception {
        MessagingJobTest.end();
    }

    @Test
    public void remarkGivenInChatSettingsNamesThePeer() throws Exception {
        Activity home = AppSession.login();
        Peer b = Peer.register("13800000013").online();
        Activity chat = ChatFeaturesTest.openChat(home, b);
        chat.findViewById(R.id.rightRL).performClick();
        Activity settings = AppSession.open(AppSession.nextScreen(chat));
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
}
