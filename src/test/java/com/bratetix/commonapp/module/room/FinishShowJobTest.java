/*
 * Runs an anchor's show end to end with gifts. The logged-in user goes live, and a second account
 * joins the room over the room socket. That account then sends gifts worth 200 through the web
 * API. When the anchor closes the room, the summary screen must show 200 points. The teardown
 * stops the session and empties the user cache so the next test logs a fresh user in.
 */
package com.bratetix.commonapp.module.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.RoomJobTest.RoomPeer;
import com.bratetix.commonapp.module.room.anchor.finish.FinishShowActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Accounts;

/** The summary an anchor sees as his show ends. */
@RunWith(RobolectricTestRunner.class)
public class FinishShowJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
        UserCache.getInstance().saveCache(null);
    }

    @Test
    public void summaryTellsWhatTheViewersGiftsBrought() throws Exception {
        Activity anchor = VoiceRoomJobTest.goLive(AppSession.login(), "收礼物");
        UserCache me = UserCache.getInstance().getCache();
        String[] viewer = RoomJobTest.otherUser();
        // Gives exactly what the two gifts below cost, so the send succeeds instead of failing on
        // balance.
        Accounts.addBalance(viewer[0], 200);
        RoomPeer device = new RoomPeer(viewer, me.usernumber);
        assertTrue(RoomJobTest.shows(anchor, "1人在看"));
        // two 跑车 (100 each), as the viewer's gift panel sends them
        assertEquals("200", RoomJobTest.post("v6/person/sendgift", "token", viewer[1], "giftid", "2", "giftnum", "2", "touserid", me.userid).get("api_code").getAsString());

        anchor.findViewById(R.id.iv_close).performClick();
        Activity summary = AppSession.open(AppSession.nextScreen(anchor));
        assertEquals(FinishShowActivity.class, summary.getClass());
        TextView point = summary.findViewById(R.id.tv_point);
        // The point total can arrive after the summary opens, so its text is polled first. The
        // result of waitFor is not checked here; the assertion after it fails the test if 200
        // never shows.
        AppSession.waitFor(() -> "200".equals(point.getText().toString()));
        assertEquals("200", point.getText().toString());
        device.close();
    }
}
