/*
 * Robolectric tests that drive the hosting screens end to end: choosing a show's cover and tag,
 * the room settings, admins, kicking, the block list, and starting game and voice rooms. Each test
 * logs a user in through AppSession, sets server-side account fields with Accounts, clicks views,
 * and follows each launched activity with RoomJobTest.next. Results are checked on screen and by
 * posting the API calls another device would make, with other users' devices played by RoomPeer
 * objects that send and receive room messages as JSON text. tearDown resets the shared label list,
 * the session and the cached user, so every test begins with a fresh login.
 */
package com.bratetix.commonapp.module.room;

import static com.bratetix.commonapp.module.room.RoomJobTest.clickText;
import static com.bratetix.commonapp.module.room.RoomJobTest.enterByFunction;
import static com.bratetix.commonapp.module.room.RoomJobTest.next;
import static com.bratetix.commonapp.module.room.RoomJobTest.openByFunction;
import static com.bratetix.commonapp.module.room.RoomJobTest.otherUser;
import static com.bratetix.commonapp.module.room.RoomJobTest.post;
import static com.bratetix.commonapp.module.room.RoomJobTest.shows;
import static com.bratetix.commonapp.module.room.RoomJobTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.editinfo.EditLiveCoverActivity;
import com.bratetix.commonapp.module.room.RoomJobTest.RoomPeer;
import com.bratetix.commonapp.module.room.anchor.LiveAnchorActivity;
import com.bratetix.commonapp.module.room.extra.audio.RoomSettingActivity;
import com.bratetix.commonapp.module.room.extra.audio.edit.RoomTxtEditActivity;
import com.bratetix.commonapp.router.screens.AddYinXiangActivity;
import com.bratetix.commonapp.router.screens.BlackListActivity;
import com.bratetix.commonapp.router.screens.StartGameShowActivity;
import com.bratetix.commonapp.router.screens.StartShowActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import lib.pulllayout.PullLayout;

import server.Accounts;
import server.StandInServer;
import server.Users;

/** Hosting tools: the cover and tag of a show, the room tools and settings, admins, kick by an admin, the block list. */
@RunWith(RobolectricTestRunner.class)
public class RoomToolsJobTest {

    /**
     * Runs after every test, so shared static state left by one test cannot reach the next in the
     * same runner.
     */
    @After
    public void tearDown() {
        // Users.LABELS is static and one test adds an entry to it; without clearing, later tests
        // would see that extra label.
        Users.LABELS.clear();
        AppSession.stop();
        UserCache.getInstance().saveCache(null); // the next test logs a new user in
    }

    /** The row of a list in the window that shows the text, as a user finds it. */
    static View row(View window, String text) throws InterruptedException {
        // Lists are filled from server answers that arrive later, so this polls up to 300 times
        // with a 100 ms sleep, about 30 seconds, before failing. It idles the main looper before
        // each look so that posted adapter binds and dialog content have run.
        for (int tries = 0; tries < 300; tries++) {
            ShadowLooper.idleMainLooper();
            View found = rowIn(window, text);
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        // The failure message dumps every text in the window, showing what was listed instead of
        // the expected row.
        throw new AssertionError(text + " not listed in:\n" + texts(window));
    }

    /**
     * Depth-first search in child order that returns the first match, or null. Only a
     * RecyclerView's direct children count as rows, and a row matches when any text in its subtree
     * contains the wanted text.
     */
    private static View rowIn(View view, String text) {
        // RecyclerView is itself a ViewGroup, so it is tested first. A list with no matching row
        // returns null here without descending into its rows, so lists nested inside rows are not
        // searched.
        if (view instanceof RecyclerView) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            // Plain groups are not rows themselves, so the search passes through them into their
            // children.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowIn(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Leaf views outside a list never match, even when their own text contains the wanted
        // text.
        return null;
    }

    /**
     * Gives the decor view of the most recently shown dialog. Callers use it right after a click
     * that opens one, such as the tag picker or the room's more menu.
     */
    static View dialogWindow() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Logs a verified user in and opens the start screen from the "+" menu. */
    static Activity startScreen() throws Exception {
        // The user id is read from the cache that login fills, so these steps must follow the
        // login.
        Activity home = AppSession.login();
        String me = UserCache.getInstance().getCache().userid;
        // Both verification fields are set on the server's copy of the account. refreshUser then
        // waits until the cached user reports isPVerified before tapping go live, so the app acts
        // on the changed account.
        Accounts.setField(me, "person_verify", "3");
        Accounts.setField(me, "beibei_verify", "3");
        HostingJobTest.refreshUser(() -> UserCache.getInstance().getCache().isPVerified());
        return next(HostingJobTest.tapGoLive(home), StartShowActivity.class);
    }

    @Test
    public void showStartsWithTheCoverAndTagPicked() throws Exception {
        // Order matters: the cover is uploaded and confirmed before the tag and title are chosen
        // and the show is started.
        Activity start = startScreen();
        String me = UserCache.getInstance().getCache().userid;

        start.findViewById(R.id.iv_cover).performClick();
        Activity cover = next(start, EditLiveCoverActivity.class);
        // An 8x8 PNG written to a temp file gives the cover screen a real image file where the
        // crop result points.
        File picture = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop screen is named only by class name and started for request code 9.
        // Robolectric's receiveResult then delivers RESULT_OK with the picture path under
        // "PICPATH", so the crop screen itself never runs.
        Intent crop = new Intent().setClassName(cover, "com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity");
        cover.startActivityForResult(crop, 9);
        Shadows.shadowOf(cover).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("PICPATH", picture.getPath()));
        cover.findViewById(R.id.tv_submit).performClick();
        // Waits until the refreshed cached user has a live_banner, then compares it with the
        // server's stored field, so the cached path is the one the upload produced.
        HostingJobTest.refreshUser(() -> UserCache.getInstance().getCache().live_banner != null);
        String coverPath = (String) Accounts.user(me).get("live_banner");
        assertEquals(coverPath, UserCache.getInstance().getCache().live_banner);

        start.findViewById(R.id.tv_tag).performClick();
        // The tag picker opens as a dialog whose list rows are searched by their text.
        row(dialogWindow(), "唱歌").performClick();
        assertEquals("唱歌", ((TextView) start.findViewById(R.id.tv_tag)).getText().toString());
        ((EditText) start.findViewById(R.id.et_title)).setText("今晚唱歌");
        // Starting the show needs the title typed just above; the anchor screen is then expected
        // to show that title.
        start.findViewById(R.id.tv_start).performClick();
        Activity anchor = next(start, LiveAnchorActivity.class);
        assertTrue(shows(anchor, "今晚唱歌"));

        // A viewer's device asks for the room: the tag and the cover the anchor picked.
        String[] viewer = otherUser();
        // The request uses the viewer's token, index 1 of the user array, and asks by the anchor's
        // usernumber, as a viewer's device would.
        JsonObject info = post("iumobile/apis/index.php", "method", "get_room_info",
                "roomnumber", UserCache.getInstance().getCache().usernumber, "token", viewer[1]);
        assertEquals("唱歌", info.get("usercate").getAsString());
        assertEquals(coverPath, info.get("upload_cover").getAsString());
    }

    @Test
    public void anchorSetsAdminsListsThemAndChangesTheRoomSettings() throws Exception {
        Activity start = startScreen();
        String room = UserCache.getInstance().getCache().usernumber;
        ((EditText) start.findViewById(R.id.et_title)).setText("管理测试");
        start.findViewById(R.id.tv_start).performClick();
        Activity anchor = next(start, LiveAnchorActivity.class);

        String[] viewerUser = otherUser();
        String viewerName = (String) Accounts.user(viewerUser[0]).get("nickname");
        RoomPeer viewer = new RoomPeer(viewerUser, room);
        // Waits for the joined viewer to register on the anchor screen before sending, so the
        // public message reaches a room the viewer is in.
        assertTrue(shows(anchor, "1人在看"));
        viewer.send("{\"type\":\"PublicMsg\",\"data\":{\"content\":\"我来了\"}}");
        assertTrue(shows(anchor, "我来了"));

        // The anchor makes the viewer an admin, then opens the admin list, both from the manage dialog.
        assertTrue(clickText(anchor.findViewById(R.id.roomMsgRL), "我来了"));
        assertEquals("设为管理员", ((TextView) dialogWindow().findViewById(R.id.tv_setadmin)).getText().toString());
        dialogWindow().findViewById(R.id.setadminLL).performClick();
        // The viewer's peer receives the AddAdmin message, showing the change was sent through the
        // room and not only shown locally.
        assertTrue(viewer.receives("\"AddAdmin\""));
        assertTrue(shows(anchor, "被设为管理员"));
        assertTrue(clickText(anchor.findViewById(R.id.roomMsgRL), "我来了"));
        assertEquals("取消管理员", ((TextView) dialogWindow().findViewById(R.id.tv_setadmin)).getText().toString());
        // The admin list opens from the same manage dialog and must list the viewer by the
        // nickname stored on the server.
        dialogWindow().findViewById(R.id.adminlistLL).performClick();
        row(anchor.findViewById(R.id.rv_admins), viewerName);

        // The room tools of the anchor: the room settings, whose new title the room is shown.
        anchor.findViewById(R.id.tv_more).performClick();
        // tv_more opens the room tools dialog, whose list row leads to the room settings screen.
        row(dialogWindow(), "房间设置").performClick();
        Activity settings = next(anchor, RoomSettingActivity.class);
        settings.findViewById(R.id.roomtitleLL).performClick();
        Activity edit = next(settings, RoomTxtEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_content)).setText("改过的标题");
        // Submitting the edit only returns the text to the settings screen. The room changes only
        // after the settings' own submit, which is why the viewer check follows that click.
        edit.findViewById(R.id.tv_submit).performClick();
        assertTrue(shows(settings, "改过的标题"));
        settings.findViewById(R.id.tv_submit).performClick();
        assertTrue(viewer.receives("改过的标题"));
        assertTrue(shows(anchor, "改过的标题"));
        // The server's showtitle is checked too, so the new title was saved and not only sent to
        // the viewers.
        JsonObject info = post("iumobile/apis/index.php", "method", "get_room_info", "roomnumber", room, "token", viewerUser[1]);
        assertEquals("改过的标题", info.get("showtitle").getAsString());

        // The block list, from the settings screen.
        anchor.findViewById(R.id.tv_more).performClick();
        row(dialogWindow(), "房间设置").performClick();
        // The settings screen is opened afresh from the more menu. next is given the anchor
        // activity here, as the screen the block list is looked for from.
        settings = next(anchor, RoomSettingActivity.class);
        settings.findViewById(R.id.blacklistLL).performClick();
        next(anchor, BlackListActivity.class);
        // Closes the viewer's room connection opened for this test.
        viewer.close();
    }

    /** The room settings name the show's tag from the hot page's categories, still after a refresh of them failed offline. */
    @Test
    public void roomSettingsNameTheTagAfterAFailedHotTagRefresh() throws Exception {
        // The show must be live with its tag before the hot page loads, so the tag exists when the
        // categories are fetched.
        Activity anchor = liveTaggedSinging();
        Fragment hot = hotPageWithItsCategories();
        RecyclerView tags = hot.getView().findViewById(R.id.tagView);
        StandInServer.stop(); // the phone goes offline; the user pulls the hot page down
        PullLayout pull = hot.getView().findViewById(R.id.pullView);
        // A drag from y=100 down to y=900 within 20 ms pulls the list 800 px down to start its
        // refresh, which then fails because the server is stopped.
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 900, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 900, 0));
        // The tag list being hidden is the sign that the failed refresh reached the page; only
        // then is the settings screen checked.
        assertTrue(AppSession.waitFor(() -> tags.getVisibility() == View.GONE)); // the failed load reached the page

        // The tag name must still come out right after the failed refresh replaced nothing with
        // the fresh categories.
        assertEquals("唱歌", roomSettingsTag(anchor));
    }

    /** The impression labels, loaded after the hot page's categories, are not taken for them: the room settings still name the show's tag. */
    @Test
    public void roomSettingsNameTheTagAfterTheImpressionLabelsLoad() throws Exception {
        Users.LABELS.add(Map.of("id", "2", "name", "幽默")); // the same id as the show's tag 唱歌
        // The label entry is added before the show starts, so the labels the server answers with
        // include it.
        Activity anchor = liveTaggedSinging();
        hotPageWithItsCategories();

        AppSession.dart("my_set", null); // the Flutter home, under the room, opens the edit profile; its labels row the labels
        // The edit profile opens over the anchor's room; its labels row leads to the impression
        // screen that must show the added label.
        Activity edit = next(anchor, EditInfoActivity.class);
        edit.findViewById(R.id.labelLL).performClick();
        assertTrue(shows(next(edit, AddYinXiangActivity.class), "幽默"));

        // Both lists use id 2, so the settings screen naming the tag correctly shows the labels
        // did not replace the cached categories.
        assertEquals("唱歌", roomSettingsTag(anchor));
    }

    /** The anchor's screen of a show started with the tag 唱歌. */
    private Activity liveTaggedSinging() throws Exception {
        Activity start = startScreen();
        start.findViewById(R.id.tv_tag).performClick();
        // Same tag pick as in the cover test, but with no title set before starting.
        row(dialogWindow(), "唱歌").performClick();
        start.findViewById(R.id.tv_start).performClick();
        return next(start, LiveAnchorActivity.class);
    }

    /** The hot page, once it shows the server's 3 show categories (which the app caches). */
    private Fragment hotPageWithItsCategories() throws Exception {
        // A bare FragmentActivity hosts the hot page on its own. commitNow attaches it at once, so
        // getView is not null on the following lines.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The hot page is made through the router by its key, not by naming its class.
        Fragment hot = (Fragment) ActivityRouter.getFragment("HOTFRAGMENT").createFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        RecyclerView tags = hot.getView().findViewById(R.id.tagView);
        // Exactly 3 items are expected, the number of categories the server answers with.
        assertTrue(AppSession.waitFor(() -> tags.getAdapter().getItemCount() == 3));
        return hot;
    }

    /** The tag that the room settings, opened from the room's more menu, name. */
    private String roomSettingsTag(Activity anchor) throws Exception {
        anchor.findViewById(R.id.tv_more).performClick();
        row(dialogWindow(), "房间设置").performClick();
        Activity settings = next(anchor, RoomSettingActivity.class);
        // tv_biaoqian is the settings field that shows the room's tag name.
        return ((TextView) settings.findViewById(R.id.tv_biaoqian)).getText().toString();
    }

    /** A new title edited again starts from the new text; changing it keeps the room's password. */
    @Test
    public void roomSettingsKeepTheEditedTitleAndThePassword() throws Exception {
        Activity start = startScreen();
        String room = UserCache.getInstance().getCache().usernumber;
        ((EditText) start.findViewById(R.id.et_title)).setText("密码房");
        ((EditText) start.findViewById(R.id.et_pwd)).setText("1234");
        start.findViewById(R.id.tv_start).performClick();
        Activity anchor = next(start, LiveAnchorActivity.class);

        anchor.findViewById(R.id.tv_more).performClick();
        row(dialogWindow(), "房间设置").performClick();
        Activity settings = next(anchor, RoomSettingActivity.class);
        settings.findViewById(R.id.roomtitleLL).performClick();
        Activity edit = next(settings, RoomTxtEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_content)).setText("新标题");
        edit.findViewById(R.id.tv_submit).performClick();
        // Opening the title editor a second time must show the text just submitted, not the
        // original title.
        settings.findViewById(R.id.roomtitleLL).performClick();
        edit = next(settings, RoomTxtEditActivity.class);
        assertEquals("新标题", ((EditText) edit.findViewById(R.id.et_content)).getText().toString());
        // Leaving with iv_back does not submit, so the title passed on is still the one submitted
        // before.
        edit.findViewById(R.id.iv_back).performClick();

        // Only this submit sends the settings. The room must keep its password through it, which
        // the password lookup below checks.
        settings.findViewById(R.id.tv_submit).performClick();
        assertTrue(shows(anchor, "新标题"));
        JsonObject info = post("iumobile/apis/index.php", "method", "get_room_info", "roomnumber", room, "token", otherUser()[1]);
        assertEquals("新标题", info.get("showtitle").getAsString());
        // Unlike get_room_info, this lookup is sent with "action". It answers with the room's
        // number only when the password matches, so getting the room number back shows "1234"
        // survived the title change.
        assertEquals(room, post("iumobile/apis/index.php", "action", "get_roomnumber", "pwd", "1234", "roomnumber", room, "token", otherUser()[1]).get("roomnumber").getAsString());
    }

    @Test
    public void adminViewerKicksAndOnlyTheAnchorMakesAdmins() throws Exception {
        Activity home = AppSession.login();
        String me = UserCache.getInstance().getCache().userid;
        String[] anchor = otherUser();
        // The anchor's show is started by a direct API post with the anchor's token. Index 2 of
        // the user array is the room number that the peers and the app join.
        post("iumobile/apis/index.php", "action", "startshow", "title", "房管", "token", anchor[1]);
        RoomPeer anchorSide = new RoomPeer(anchor, anchor[2]);
        Activity room = enterByFunction(home, anchor[2]);
        String[] other = otherUser();
        RoomPeer otherSide = new RoomPeer(other, anchor[2]);
        // Waits until the room screen counts both peers and the logged-in user as present, so the
        // messages sent next reach everyone.
        assertTrue(shows(room, "3人在看"));

        otherSide.send("{\"type\":\"AddAdmin\",\"data\":{\"userid\":\"" + other[0] + "\"}}"); // not the anchor: ignored
        anchorSide.send("{\"type\":\"AddAdmin\",\"data\":{\"userid\":\"" + me + "\"}}");
        assertTrue(shows(room, "被设为管理员"));
        // Asks the guard list of the room with the anchor's token. Exactly one entry, the
        // logged-in user, shows that only the anchor's AddAdmin took effect.
        JsonObject admins = post("v6//live/" + anchor[2] + "/guard/list", "num", "0", "page", "1000", "token", anchor[1]);
        assertEquals(1, admins.getAsJsonArray("data").size());
        assertEquals(me, admins.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString());

        // The admin's tools, and the message history among them.
        otherSide.send("{\"type\":\"PublicMsg\",\"data\":{\"content\":\"捣乱\"}}");
        assertTrue(shows(room, "捣乱"));
        room.findViewById(R.id.tv_more).performClick();
        // The message history is among the room tools the new admin now has in the more menu.
        row(dialogWindow(), "消息记录").performClick();
        assertTrue(AppSession.waitFor(() -> texts(dialogWindow()).contains("捣乱")));
        // The history dialog is dismissed so that the next dialogWindow call finds the manage
        // dialog, not this one.
        ShadowDialog.getLatestDialog().dismiss();

        // The admin kicks the user from the manage dialog of the tapped message.
        assertTrue(clickText(room.findViewById(R.id.roomMsgRL), "捣乱"));
        // kickLL is offered in the manage dialog because the logged-in user is now an admin. The
        // kicked peer must receive KickOut, and the room must show the notice.
        dialogWindow().findViewById(R.id.kickLL).performClick();
        assertTrue(otherSide.receives("KickOut"));
        assertTrue(shows(room, "被踢出了房间"));
        anchorSide.close();
    }

    @Test
    public void whomTheAnchorBlockedCannotEnter() throws Exception {
        Activity home = AppSession.login();
        String me = UserCache.getInstance().getCache().userid;
        String[] anchor = otherUser();
        post("iumobile/apis/index.php", "action", "startshow", "title", "拉黑", "token", anchor[1]);
        // The anchor blocks the logged-in user before the user tries to enter; api_code "200"
        // marks the block as accepted.
        assertEquals("200", post("v6/blacklist/add/" + me, "token", anchor[1]).get("api_code").getAsString());
        Activity watch = openByFunction(home, anchor[2]);
        // Waits for the room's refusal toast, then asserts the same text, so a timeout fails with
        // the toast text that was shown.
        AppSession.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.room_check_kickout).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.room_check_kickout), ShadowToast.getTextOfLatestToast());
        assertTrue(AppSession.waitFor(watch::isFinishing)); // the room toasts, then finishes, from the answer's thread
    }

    /** The game start screen (its key: the "+" menu keeps its entry hidden) lists the server's games. */
    @Test
    public void gameShowStartsWithTheGamePicked() throws Exception {
        Activity home = AppSession.login();
        String me = UserCache.getInstance().getCache().userid;
        Accounts.setField(me, "person_verify", "3");
        Accounts.setField(me, "beibei_verify", "3");
        // The game start screen checks isVerified, not isPVerified as the plain start screen does,
        // so the refresh waits for that flag.
        HostingJobTest.refreshUser(() -> UserCache.getInstance().getCache().isVerified()); // what the start screen checks
        // Opened through the router by its key rather than from the "+" menu.
        ActivityRouter.getActivity("STARTGAMESHOWACTIVITY").navigate(home, null);
        Activity start = next(home, StartGameShowActivity.class);
        start.findViewById(R.id.tv_tag).performClick();
        // The tag dialog here lists the server's games, and the picked name must fill tv_tag
        // before starting.
        row(dialogWindow(), "砸金蛋").performClick();
        assertEquals("砸金蛋", ((TextView) start.findViewById(R.id.tv_tag)).getText().toString());
        start.findViewById(R.id.tv_start).performClick();
        next(start, LiveAnchorActivity.class);

        String[] viewer = otherUser();
        JsonObject info = post("iumobile/apis/index.php", "method", "get_room_info",
                "roomnumber", UserCache.getInstance().getCache().usernumber, "token", viewer[1]);
        assertEquals("砸金蛋", info.get("usercate").getAsString());
        // The room info carries a game_url built for the picked game, besides the game's name as
        // usercate.
        assertTrue(info.get("game_url").getAsString().contains("/game/zadan?"));
    }

    @Test
    public void gameRoomOpensTheGamePage() throws Exception {
        Activity home = AppSession.login();
        String[] anchor = otherUser();
        // room_type "game" with gameid 1 makes the anchor's room a game room, which the viewer's
        // screen shows by the game's name.
        post("iumobile/apis/index.php", "action", "startshow", "title", "砸蛋啦", "room_type", "game", "gameid", "1", "token", anchor[1]);
        Activity room = enterByFunction(home, anchor[2]);
        assertTrue(shows(room, "砸金蛋"));
        room.findViewById(R.id.tv_game).performClick();
        // The tapped game button launches a screen whose URL extra must name this room's number.
        // The assert's message is the URL, so a failure shows it.
        Intent page = AppSession.nextScreen(room);
        assertTrue(page.getStringExtra("URL"), page.getStringExtra("URL").contains("/game/zadan?roomnumber=" + anchor[2]));
    }

    @Test
    public void exitRoomFromTheShareScreenOfAVoiceRoom() throws Exception {
        Activity home = AppSession.login();
        String[] anchor = otherUser();
        // room_type "voice" makes the share screen offer tv_exitroom, which is checked before it
        // is clicked.
        post("iumobile/apis/index.php", "action", "startshow", "title", "语音聊天", "room_type", "voice", "token", anchor[1]);
        Activity room = enterByFunction(home, anchor[2]);
        assertTrue(shows(room, "语音聊天"));
        room.findViewById(R.id.tv_share).performClick();
        // The share screen is opened from the intent the room launched, so its exit button acts on
        // that room.
        Activity share = AppSession.open(AppSession.nextScreen(room));
        assertEquals(View.VISIBLE, share.findViewById(R.id.tv_exitroom).getVisibility()); // shown for a voice room only
        share.findViewById(R.id.tv_exitroom).performClick();
        // Exiting from the share screen must finish the room activity behind it, which may happen
        // after a delay, so this waits for it.
        assertTrue(AppSession.waitFor(room::isFinishing));
    }
}
