/*
 * Covers the steps an anchor takes to go live. These are the verification dialog and the no-play
 * ban that stop him, and a verified anchor's show from title entry through a viewer's chat, the
 * kick and the closing summary. It also covers the ranking flag being reset on going live. Account
 * fields are changed on the server through Accounts, then refreshUser polls the app's user query
 * until the cached user reflects them. Tests run in name order, each logs in its own user, and the
 * teardown clears the cache.
 */
package com.bratetix.commonapp.module.room;

import static com.bratetix.commonapp.module.room.RoomJobTest.next;
import static com.bratetix.commonapp.module.room.RoomJobTest.otherUser;
import static com.bratetix.commonapp.module.room.RoomJobTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.RoomJobTest.RoomPeer;
import com.bratetix.commonapp.module.room.anchor.LiveAnchorActivity;
import com.bratetix.commonapp.module.room.anchor.finish.FinishShowActivity;
import com.bratetix.commonapp.router.screens.StartShowActivity;
import com.bratetix.commonapp.module.room.dialog.VerifyDialog;
import com.bratetix.commonapp.module.user.UserActionManager;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import server.Accounts;

/** Hosting: the gates before going live, then a show started from the "+" menu, watched, and ended. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HostingJobTest {

    /** Asks for the user's fields again (as the app's screens do) until the cache shows the change. */
    static void refreshUser(BooleanSupplier changed) throws InterruptedException {
        // Runs up to 60 rounds of a user query plus a settle, then returns quietly either way, so
        // a change that never arrives is caught by the caller's later assertions.
        for (int i = 0; i < 60 && !changed.getAsBoolean(); i++) {
            UserActionManager.requestUserQuery();
            AppSession.settle(5);
        }
    }

    @After
    public void tearDown() {
        AppSession.stop();
        UserCache.getInstance().saveCache(null); // the next test logs a new user in
    }

    /** Opens the "+" menu of the Flutter home ("publish") and taps its live entry. */
    static Activity tapGoLive(Activity home) throws Exception {
        // Calls the home's publish method with an empty argument map. next then opens the plus
        // menu it starts.
        AppSession.dart("publish", new HashMap<String, Object>());
        Activity plus = next(home, PlusFunctionActivity.class);
        // Returns the menu, not the screen it leads to, so each caller checks what follows: the
        // start screen, the verify dialog or the ban toast.
        plus.findViewById(R.id.liveLL).performClick();
        return plus;
    }

    @Test
    public void startShowThenEndIt() throws Exception {
        Activity home = AppSession.login();
        UserCache me = UserCache.getInstance().getCache();
        // Both verification fields are set on the server. The test waits only until the cached
        // user reports isPVerified; without it the live entry stops at the verify dialog, as
        // gatesBeforeGoingLive shows.
        Accounts.setField(me.userid, "person_verify", "3");
        Accounts.setField(me.userid, "beibei_verify", "3");
        refreshUser(() -> UserCache.getInstance().getCache().isPVerified());

        Activity start = next(tapGoLive(home), StartShowActivity.class);
        ((EditText) start.findViewById(R.id.et_title)).setText("开播啦");
        start.findViewById(R.id.tv_start).performClick();
        Activity anchor = next(start, LiveAnchorActivity.class);
        assertTrue(shows(anchor, "开播啦"));
        // The start screen finishes once the anchor's room opens, so going back from the room does
        // not return to it.
        assertTrue(start.isFinishing());

        // The viewer joins with the anchor's user number, which is also the number of his room.
        RoomPeer viewer = new RoomPeer(otherUser(), me.usernumber);
        assertTrue(shows(anchor, "1人在看"));
        viewer.send("{\"type\":\"PublicMsg\",\"data\":{\"content\":\"主播好\"}}");
        assertTrue(shows(anchor, "主播好"));

        // The anchor taps the viewer's message and kicks the viewer from the manage dialog.
        assertTrue(RoomJobTest.clickText(anchor.findViewById(R.id.roomMsgRL), "主播好"));
        // Tapping the message opens the manage dialog, which is the latest dialog at this point.
        ShadowDialog.getLatestDialog().findViewById(R.id.kickLL).performClick();
        assertTrue(viewer.receives("KickOut"));
        assertTrue(shows(anchor, "被踢出了房间"));
        // After the kick the watching count drops from 1 to 0.
        assertTrue(shows(anchor, "0人在看"));

        anchor.findViewById(R.id.iv_close).performClick();
        Activity summary = AppSession.open(AppSession.nextScreen(anchor));
        assertEquals(FinishShowActivity.class, summary.getClass());
        // The summary counts the viewer who came even though he was kicked before the end, so it
        // shows 1, not the 0 still watching.
        assertEquals("1", ((TextView) summary.findViewById(R.id.tv_viewercount)).getText().toString());
        viewer.close();
    }

    /** An anchor who left the platform's ranks comes back to them as he goes live (v6/leave/ranking open 0, kept on him). */
    @Test
    public void goingLiveBringsTheAnchorBackToTheRanks() throws Exception {
        Activity home = AppSession.login();
        String me = UserCache.getInstance().getCache().userid;
        Accounts.setField(me, "leave_ranking", "1"); // as he chose in an earlier show
        VoiceRoomJobTest.goLive(home, "回到榜单");
        // Polls the server's record, since the reset comes from a call the app makes by itself
        // while going live, not from any tap.
        assertTrue(AppSession.waitFor(() -> "0".equals(Accounts.user(me).get("leave_ranking"))));
    }

    @Test
    public void gatesBeforeGoingLive() throws Exception {
        Activity home = AppSession.login();
        tapGoLive(home);
        // A fresh user has no verification fields, so the live entry shows the verify dialog
        // instead of the start screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VerifyDialog);

        String me = UserCache.getInstance().getCache().userid;
        // With is_no_play at 1 and picked up by the cache, the live entry toasts the ban text and
        // finishes the plus menu instead of opening the start screen.
        Accounts.setField(me, "is_no_play", "1");
        refreshUser(() -> UserCache.getInstance().getCache().isNoPlay());
        Activity plus = tapGoLive(home);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.plusfunction_txt_jinbo), ShadowToast.getTextOfLatestToast());
        assertTrue(plus.isFinishing());
    }
}
