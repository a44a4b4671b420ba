/*
 * Follows an anchor who sets a room password of 2468 on a titled show. Once he is verified and
 * goes live, his room opens the password share screen. That screen must show his nickname, the
 * title, the room number and the password. Sharing through the chooser must send a text intent to
 * the WEIXIN client holding the number, password and the room's live path. The server must also
 * record a share for that room. Teardown only stops the session.
 */
package com.bratetix.commonapp.module.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.anchor.LiveAnchorActivity;
import com.bratetix.commonapp.router.screens.PwdShareActivity;
import com.bratetix.commonapp.router.screens.StartShowActivity;
import com.bratetix.commonapp.widget.activity.share.ShareChooseActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;

import server.Accounts;

/** A show started with a room password: the anchor's room opens the password share, which shares the room and its password. */
@RunWith(RobolectricTestRunner.class)
public class PwdShareJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /**
     * Reads a TextView's text by id. A missing view or a view of another type makes the call or
     * the cast throw.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aPasswordRoomSharesItsNumberAndPassword() throws Exception {
        Activity home = AppSession.login();
        String me = UserCache.getInstance().getCache().userid;
        Accounts.setField(me, "person_verify", "3");
        Accounts.setField(me, "beibei_verify", "3");
        // Without both verification fields the live entry stops at the verify dialog instead of
        // reaching the start screen.
        HostingJobTest.refreshUser(() -> UserCache.getInstance().getCache().isPVerified());

        Activity start = AppSession.open(AppSession.nextScreen(HostingJobTest.tapGoLive(home), StartShowActivity.class));
        ((EditText) start.findViewById(R.id.et_title)).setText("私密派对");
        ((EditText) start.findViewById(R.id.et_pwd)).setText("2468");
        start.findViewById(R.id.tv_start).performClick();
        Activity anchor = AppSession.open(AppSession.nextScreen(start, LiveAnchorActivity.class));
        // No tap is needed here: the anchor's room starts the share screen by itself.
        Activity share = AppSession.open(AppSession.nextScreen(anchor, PwdShareActivity.class));
        UserCache user = UserCache.getInstance().getCache();
        assertEquals(user.nickname, text(share, R.id.tv_nickname));
        assertEquals("私密派对", text(share, R.id.tv_title));
        assertEquals("房间号：" + user.usernumber, text(share, R.id.tv_roomnumber));
        assertEquals("密码：2468", text(share, R.id.tv_pwd));

        // Registers a package under the WEIXIN client's package name. The chooser then finds that
        // client installed, and its entry starts an intent aimed at it.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = SHARE_MEDIA.WEIXIN.clientPackage;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        share.findViewById(R.id.tv_share).performClick();
        Activity chooser = AppSession.open(AppSession.nextScreen(share, ShareChooseActivity.class));
        chooser.findViewById(R.id.wxLL).performClick();
        // Reads the raw intent the chooser started rather than opening it, and checks its target
        // package and shared text.
        Intent sent = Shadows.shadowOf(chooser).getNextStartedActivity();
        assertEquals(SHARE_MEDIA.WEIXIN.clientPackage, sent.getPackage());
        String shared = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("房间号：" + user.usernumber + "，密码：2468")
                && shared.contains("/live/" + user.usernumber));
        // the server keeps the share done, for this room
        assertTrue(AppSession.waitFor(() -> Accounts.listField(Accounts.user(me), "shares").stream()
                .anyMatch(s -> user.usernumber.equals(((Map<?, ?>) s).get("roomnumber")))));
    }
}
