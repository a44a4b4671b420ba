/*
 * Follows the group notice from the home page through its show and edit screens. An empty notice
 * shows a placeholder, and an empty save is refused with a toast. A saved text reaches a member's
 * link, the show screen and the server's group info, and it is preloaded on the next edit.
 */
package com.bratetix.commonapp.module.chatgroup;

import static com.bratetix.commonapp.module.chatgroup.ChatGroupJobTest.homePage;
import static com.bratetix.commonapp.module.chatgroup.ChatGroupJobTest.text;
import static com.bratetix.commonapp.module.chatgroup.OldGroupJobTest.screen;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The group notice: the master edits it from the group home page; it reaches the members and the server. */
@RunWith(RobolectricTestRunner.class)
public class GroupNoticeJobTest {

    @After
    public void tearDown() throws Exception {
        OldGroupJobTest.end();
    }

    @Test
    public void theMasterEditsTheNoticeWhichReachesTheMembers() throws Exception {
        Activity home = OldGroupJobTest.login();
        GroupPeer peer = GroupPeer.signUp("13700000081");
        String groupid = OldGroupJobTest.createGroup(home, peer);

        Activity page = homePage(home, groupid);
        page.findViewById(R.id.tv_check_more).performClick();
        Activity show = screen(page, GroupNoticeShowActivity.class);
        assertEquals(show.getString(R.string.edit_group_notice_3), text(show, R.id.tv_content));
        show.findViewById(R.id.tv_edit).performClick();
        // The edit screen is started for a result, so its intent is taken from the shadow and
        // opened by hand. Robolectric does not open it by itself.
        Intent editing = Shadows.shadowOf(show).getNextStartedActivityForResult().intent;
        Activity edit = AppSession.open(editing);
        // Pressing ok with nothing typed must raise the edit_group_notice_4 toast.
        edit.findViewById(R.id.tv_ok).performClick();
        assertEquals(edit.getString(R.string.edit_group_notice_4), ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.et_what)).setText("周六晚上八点集合");
        edit.findViewById(R.id.tv_ok).performClick();
        assertEquals("周六晚上八点集合", peer.next("changeInfo").get("announcement").getAsString());
        AppSession.waitFor(edit::isFinishing);
        // Once the edit screen is finishing, its result intent is handed to the show screen by
        // hand, which is how tv_content gets the new text.
        Shadows.shadowOf(show).receiveResult(editing, Activity.RESULT_OK, Shadows.shadowOf(edit).getResultIntent());
        assertEquals("周六晚上八点集合", text(show, R.id.tv_content));
        // The server's getInfo answer confirms the notice was stored, not only relayed.
        assertEquals("周六晚上八点集合", peer.call("v6/chatGroup/getInfo", "groupid=" + groupid).getAsJsonObject("data").get("announcement").getAsString());

        // Editing again starts from the notice just saved.
        show.findViewById(R.id.tv_edit).performClick();
        Activity again = AppSession.open(Shadows.shadowOf(show).getNextStartedActivityForResult().intent);
        assertEquals("周六晚上八点集合", ((EditText) again.findViewById(R.id.et_what)).getText().toString());
    }
}
