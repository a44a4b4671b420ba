package com.bratetix.commonapp.module.room;

import static com.bratetix.commonapp.module.room.RoomJobTest.otherUser;
import static com.bratetix.commonapp.module.room.RoomJobTest.post;
import static com.bratetix.commonapp.module.room.RoomJobTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.tencent.smtt.sdk.WebView;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.RoomJobTest.RoomPeer;
import com.bratetix.commonapp.module.room.anchor.LiveAnchorActivity;
import com.bratetix.commonapp.module.room.dialog.lianmai.LianmaiApplyListDialog;
import com.bratetix.commonapp.module.room.extra.audio.activity.OrderListH5Activity;
import com.bratetix.commonapp.module.room.extra.audio.dialog.PaidanSuccessDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkApplyDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkGoOnDialog;
import com.bratetix.commonapp.router.screens.StartShowActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.module.room.viewer.LiveViewerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;

/** The voice room: its seats (up, down, lock, mute, move, order dispatch) and the order list; co-hosting and PK. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomJobTest {
    private static final int[] SEATS = {R.id.user1CL, R.id.user2CL, R.id.user3CL, R.id.user4CL, R.id.user5CL,
            R.id.user6CL, R.id.user7CL, R.id.user8CL, R.id.user9CL};

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** A voice show started by another user (the anchor's device), with the anchor in his room: {id, token, number}. */
    static String[] voiceShow(String title) throws Exception {
        String[] anchor = otherUser();
        post("iumobile/apis/index.php", "action", "startshow", "title", title, "room_type", "voice", "token", anchor[1]);
        return anchor;
    }

    /** The user's page shows he is live (v6/person/opentype); a tap on it enters his room. */
    static Activity enterFromUserPage(Activity home, String userid) throws Exception {
        Intent user = new Intent();
        user.putExtra("USERID", userid);
        ActivityRouter.getActivity("OTOUSERINFOACTIVITY").startActivity(home, user);
        Activity page = AppSession.open(AppSession.nextScreen(home));
        // the live mark shows from the user's opentype, the room his number names from his detail: both are in
        TextView name = page.findViewById(R.id.tv_name);
        assertTrue(AppSession.waitFor(() -> page.findViewById(R.id.isshowView).isShown()
                && String.valueOf(Accounts.user(userid).get("nickname")).equals(name.getText().toString())));
        // The user allows the camera and the microphone that entering a room asks for.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        page.findViewById(R.id.isshowView).performClick();
        return AppSession.open(AppSession.nextScreen(RoomJobTest.next(page, WatchLiveActivity.class)));
    }

    static String nickname(String[] user) {
        return (String) Accounts.user(user[0]).get("nickname");
    }

    /** The seat tile at this position (from 0) of the seat grid's layout now shown. */
    static View seat(Activity room, int index) {
        ViewGroup grid = room.findViewById(R.id.multiPkLayout);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).getVisibility() == View.VISIBLE) {
                return grid.getChildAt(i).findViewById(SEATS[index]);
            }
        }
        throw new AssertionError("no seat layout shown");
    }

    /** Whether the seat comes to show this user's name (null: no one). */
    static boolean seatShows(Activity room, int index, String name) throws InterruptedException {
        return AppSession.waitFor(() -> {
            TextView text = seat(room, index).findViewById(R.id.tv_name);
            return name == null ? !text.isShown() : text.isShown() && name.equals(text.getText().toString());
        });
    }

    /** Taps a seat (again, until the seats have come from the server) and gives the dialog it opens. */
    static Dialog tapSeat(Activity room, int index) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", AppSession.waitFor(() -> {
            seat(room, index).performClick();
            ShadowLooper.idleMainLooper();
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
        }));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the row of the co-host request list that shows this name. */
    static boolean tapRow(Dialog list, String name) {
        ViewGroup rows = list.findViewById(R.id.rv_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (RoomJobTest.texts(rows.getChildAt(i)).contains(name)) {
                return rows.getChildAt(i).performClick();
            }
        }
        return false;
    }

    @Test
    public void listenerGoesUpAndDown() throws Exception {
        Activity home = AppSession.login();
        String me = UserCache.getInstance().getCache().nickname;
        String[] anchor = voiceShow("夜聊");
        RoomPeer anchorDevice = new RoomPeer(anchor, anchor[2]);
        anchorDevice.send("{\"type\":\"MicLock\",\"data\":{\"micid\":\"0\",\"on\":\"1\"}}");

        Activity room = enterFromUserPage(home, anchor[0]);
        assertEquals(LiveViewerActivity.class, room.getClass());
        assertTrue(room.findViewById(R.id.multiPkLayout).isShown());

        // The locked first seat: the server refuses.
        tapSeat(room, 0).findViewById(R.id.tv_yes).performClick();
        assertTrue(shows(room, "该麦位不能上麦"));

        Dialog up = tapSeat(room, 1);
        assertEquals("上麦", ((TextView) up.findViewById(R.id.tv_title)).getText().toString());
        up.findViewById(R.id.tv_yes).performClick();
        assertTrue(seatShows(room, 1, me));

        Dialog down = tapSeat(room, 1);
        assertEquals("下麦", ((TextView) down.findViewById(R.id.tv_title)).getText().toString());
        down.findViewById(R.id.tv_yes).performClick();
        assertTrue(seatShows(room, 1, null));
        anchorDevice.close();
    }

    @Test
    public void adminManagesTheSeatsAndDispatchesAnOrder() throws Exception {
        Activity home = AppSession.login();
        String[] anchor = voiceShow("点单厅");
        String[] guest = otherUser();
        RoomPeer guestDevice = new RoomPeer(guest, anchor[2]);
        guestDevice.send("{\"type\":\"ShangMai\",\"data\":{\"micid\":\"1\"}}");
        RoomPeer anchorDevice = new RoomPeer(anchor, anchor[2]);
        anchorDevice.send("{\"type\":\"AddAdmin\",\"data\":{\"userid\":\"" + UserCache.getInstance().getCache().userid + "\"}}");
        assertTrue(anchorDevice.receives("AddAdmin"));

        Activity room = enterFromUserPage(home, anchor[0]);
        String name = nickname(guest);
        assertTrue(seatShows(room, 1, name));
        assertTrue(!seat(room, 1).findViewById(R.id.iv_mute).isShown());

        // Mute the guest: his seat shows the mute mark, and the dialog then offers to unmute.
        tapSeat(room, 1).findViewById(R.id.muteLL).performClick();
        assertTrue(guestDevice.receives("\"states\":[\"0\",\"1\""));
        assertTrue(AppSession.waitFor(() -> seat(room, 1).findViewById(R.id.iv_mute).isShown()));
        Dialog manage = tapSeat(room, 1);
        assertEquals("解除禁麦", ((TextView) manage.findViewById(R.id.tv_mute)).getText().toString());

        // Move the guest to the fifth seat.
        manage.findViewById(R.id.moveLL).performClick();
        seat(room, 4).performClick();
        assertTrue(seatShows(room, 4, name));
        assertTrue(seatShows(room, 1, null));

        // Lock an empty seat: the guest may not take it.
        tapSeat(room, 2).findViewById(R.id.lockLL).performClick();
        assertTrue(guestDevice.receives("\"states\":[\"0\",\"0\",\"2\""));
        guestDevice.send("{\"type\":\"ShangMai\",\"data\":{\"micid\":\"2\"}}");
        assertTrue(guestDevice.receives("该麦位不能上麦"));

        // Dispatch an order to the guest, then once more (refused as already dispatched).
        tapSeat(room, 4).findViewById(R.id.paidanLL).performClick();
        assertTrue(AppSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaidanSuccessDialog));
        ShadowToast.reset();
        tapSeat(room, 4).findViewById(R.id.paidanLL).performClick();
        assertEquals("该用户已派过单", AppSession.toast());
        guestDevice.close();
        assertTrue(seatShows(room, 4, null)); // the guest left the room: his seat is free
        anchorDevice.close();

        // The order list ("voice_order"): the page lists the order with the one who took it.
        AppSession.dart("to_function", AppSession.function("voice_order"));
        Activity orders = RoomJobTest.next(home, OrderListH5Activity.class);
        String page = ((WebView) orders.findViewById(R.id.webView)).getUrl();
        assertTrue(page, get(page).contains("接单人 " + name));
    }

    /** A page as the web view would load it. */
    static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }


    /** The logged-in user, verified, goes live from the "+" menu: his anchor room. */
    static Activity goLive(Activity home, String title) throws Exception {
        UserCache me = UserCache.getInstance().getCache();
        Accounts.setField(me.userid, "person_verify", "3");
        Accounts.setField(me.userid, "beibei_verify", "3");
        HostingJobTest.refreshUser(() -> UserCache.getInstance().getCache().isPVerified());
        Activity start = RoomJobTest.next(HostingJobTest.tapGoLive(home), StartShowActivity.class);
        ((EditText) start.findViewById(R.id.et_title)).setText(title);
        start.findViewById(R.id.tv_start).performClick();
        return RoomJobTest.next(start, LiveAnchorActivity.class);
    }

    @Test
    public void anchorAcceptsOrRejectsCoHosts() throws Exception {
        Activity anchor = goLive(AppSession.login(), "连麦吗");
        UserCache me = UserCache.getInstance().getCache();

        String[] first = otherUser();
        String[] second = otherUser();
        RoomPeer firstDevice = new RoomPeer(first, me.usernumber);
        RoomPeer secondDevice = new RoomPeer(second, me.usernumber);
        firstDevice.send("{\"type\":\"LianMaiApply\",\"data\":{}}");
        secondDevice.send("{\"type\":\"LianMaiApply\",\"data\":{}}");
        secondDevice.send("{\"type\":\"LianMaiApply\",\"data\":{}}");
        assertTrue(secondDevice.receives("已申请连麦"));

        assertTrue(AppSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LianmaiApplyListDialog
                && RoomJobTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(nickname(second))));
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(tapRow(list, nickname(first)));
        assertTrue(firstDevice.receives("\"status\":\"1\""));
        assertTrue(shows(anchor, "与主播连麦中"));

        list = ShadowDialog.getLatestDialog();
        list.show();
        ShadowLooper.idleMainLooper();
        assertTrue(RoomJobTest.clickText(list.getWindow().getDecorView(), "拒绝"));
        assertTrue(secondDevice.receives("\"status\":\"0\""));
        assertTrue(shows(anchor, "连麦申请被拒绝"));
        firstDevice.close();
        secondDevice.close();
    }

    @Test
    public void anchorAgreesOrRefusesPk() throws Exception {
        Activity anchor = goLive(AppSession.login(), "来PK");
        String mine = UserCache.getInstance().getCache().usernumber;
        String[] other = voiceShow("隔壁");
        RoomPeer otherDevice = new RoomPeer(other, other[2]);
        String apply = "{\"type\":\"PkApply\",\"data\":{\"number\":\"%s\",\"time\":\"5\",\"theme\":\"唱歌\"}}";
        otherDevice.send(String.format(apply, "99999999"));
        assertTrue(otherDevice.receives("对方不在直播"));

        otherDevice.send(String.format(apply, mine));
        assertTrue(AppSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PkApplyDialog));
        Dialog invitation = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        assertEquals(nickname(other), ((TextView) invitation.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("#唱歌#", ((TextView) invitation.findViewById(R.id.tv_pk_theme)).getText().toString());
        // no PK level before the inviter's first PK (v6/person/pkrankinfo)
        assertTrue(AppSession.waitFor(() -> invitation.findViewById(R.id.iv_pklevel).getVisibility() == View.GONE));
        invitation.findViewById(R.id.tv_ok).performClick();
        assertTrue(otherDevice.receives("PkStart"));
        assertTrue(shows(anchor, "PK开始：" + nickname(other) + " VS "));

        // A viewer gives the anchor a gift worth 100 during the PK; the other anchor ends it: this room won.
        String[] fan = otherUser();
        Accounts.addBalance(fan[0], 100);
        RoomPeer fanDevice = new RoomPeer(fan, mine);
        assertTrue(fanDevice.receives("Welcome"));
        post("v6/person/sendgift", "giftid", "2", "giftnum", "1", "touserid", UserCache.getInstance().getCache().userid, "token", fan[1]);
        otherDevice.send("{\"type\":\"PkEnd\",\"data\":{}}");
        assertTrue(shows(anchor, "PK结束 100 : 0，本房间获胜"));
        assertTrue(otherDevice.receives("\"from_value\":0,\"to_value\":100"));

        // Go on: the same opponent again, with the same time and theme.
        assertTrue(AppSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PkGoOnDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_again).performClick();
        assertTrue(otherDevice.receives("唱歌"));
        fanDevice.close();

        otherDevice.send(String.format(apply, mine));
        assertTrue(AppSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PkApplyDialog));
        ShadowLooper.idleMainLooper();
        // the PK he had gives the inviter his first level
        assertTrue(AppSession.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_pklevel).getVisibility() == View.VISIBLE));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_refuse).performClick();
        ShadowLooper.idleMainLooper(); // the dismiss that reports the refusal
        assertTrue(otherDevice.receives("对方拒绝了你的PK邀请"));
        otherDevice.close();
    }
}
