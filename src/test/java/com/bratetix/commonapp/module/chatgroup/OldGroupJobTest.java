/*
 * Tests group creation and settings, and holds the shared session helpers the other group tests
 * use. login and end bracket each test: login waits for the app's chat link, and end closes it,
 * stops the server and clears the saved user. screen moves from one activity to the next one the
 * app started. befriend, pick and createGroup chain into making a group from the message page and
 * return the id a peer's groupCreateSuccess frame reports. The tests check settings, renaming
 * while online and offline, and that a plain member can neither rename nor disband.
 */
package com.bratetix.commonapp.module.chatgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.activity.MessageMainSingleActivity;
import com.bratetix.commonapp.module.message.activity.group.GroupSettingActivity;
import com.bratetix.commonapp.module.message.activity.group.GroupUserSelectActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.google.gson.JsonObject;

import com.bratetix.smack.TagSelector;

import org.java_websocket.client.WebSocketClient;
import com.bratetix.smack.event.XmppDisConnectData;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Old groups: the message page's add button creates a group with picked users; its settings show and edit it. */
@RunWith(RobolectricTestRunner.class)
public class OldGroupJobTest {

    @After
    public void tearDown() throws Exception {
        end();
    }

    /**
     * Ends a test's session: the chat link is closed as at logout (so this test's AppService does not reconnect
     * into the next test's session), then the server stops and the saved user is forgotten.
     */
    static void end() throws Exception {
        EventBus.getDefault().post(new XmppDisConnectData());
        // Posting the event does not wait, so the link is polled until it is closed before
        // AppSession.stop runs.
        AppSession.waitFor(() -> !online());
        AppSession.stop();
        UserCache.getInstance().saveCache(null);
    }

    /** Logs a new user in through the app and waits until its chat link is up. */
    static Activity login() throws Exception {
        Activity home = AppSession.login();
        // Polls online until the app's link is open.
        AppSession.waitFor(OldGroupJobTest::online);
        return home;
    }

    private static boolean online() {
        // The link is the webSocket field of the app's TagSelector instance. It may be null before
        // the first connect, and null counts as offline.
        WebSocketClient link = TagSelector.getInstance(RuntimeEnvironment.getApplication()).webSocket;
        return link != null && link.isOpen();
    }

    /** Opens the screen of this type that the app starts next, passing over others it started before (a web page). */
    static <T extends Activity> T screen(Activity from, Class<T> type) throws Exception {
        // Each intent that does not name this class, including one with no component such as a web
        // page's, is consumed and skipped, so it cannot be opened later. When no intent is left,
        // an AssertionError ends the test.
        for (Intent next; (next = AppSession.nextScreen(from)) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return type.cast(AppSession.open(next));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " opened");
    }

    /** Makes the app's user and each peer friends (they follow each other), as the picker lists them. */
    static void befriend(GroupPeer... peers) throws Exception {
        // Each follow is made from both sides. The peer follows the app user with the peer's
        // token, then the app user follows the peer with the token from the app's user cache.
        String me = UserCache.getInstance().getCache().userid;
        for (GroupPeer p : peers) {
            p.call("v6/follow/" + me, "");
            GroupPeer.get("v6/follow/" + p.id + "?token=" + UserCache.getInstance().getCache().token);
        }
    }

    /** Ticks the peers' rows in the picker. */
    static void pick(Activity picker, GroupPeer... peers) throws Exception {
        RecyclerView list = picker.findViewById(R.id.rv_users);
        // The picker list is laid out at 720 by 1280 px so its rows exist, and only rows bound
        // within that height can be ticked. Each row's tv_name is compared with every peer's
        // server nickname, at one web call per pair, and each match is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
            for (GroupPeer p : peers) {
                if (p.nickname().equals(name)) {
                    list.getChildAt(i).performClick();
                }
            }
        }
    }

    /** Creates a group of the app's user and the peers from the message page; returns its id. */
    static String createGroup(Activity home, GroupPeer... peers) throws Exception {
        AppSession.dart("toMsgPage", null);
        Activity messages = screen(home, MessageMainSingleActivity.class);
        messages.findViewById(R.id.iv_add).performClick();
        // befriend runs after the add tap but before screen opens the picker, so the follows exist
        // by the time the picker loads its users.
        befriend(peers);
        Activity picker = screen(messages, GroupUserSelectActivity.class);
        // The picker must list at least as many users as there are peers before rows are ticked.
        AppSession.waitFor(() -> ((RecyclerView) picker.findViewById(R.id.rv_users)).getAdapter() != null && ((RecyclerView) picker.findViewById(R.id.rv_users)).getAdapter().getItemCount() >= peers.length);
        pick(picker, peers);
        picker.findViewById(R.id.tv_submit).performClick();
        // The group id comes from the first peer's groupCreateSuccess frame, so at least one peer
        // must be passed. A null frame fails the assert.
        JsonObject created = peers[0].next("groupCreateSuccess");
        assertNotNull(created);
        return created.get("groupid").getAsString();
    }

    @Test
    public void createdGroupShowsInItsSettingsAndItsNewNameReachesTheMembers() throws Exception {
        Activity home = login();
        GroupPeer peer = GroupPeer.signUp("13700000001");
        String groupid = createGroup(home, peer);

        // The settings screen is reached through the router, with the group id prefixed with G.
        Intent intent = new Intent().putExtra("GROUPID", "G" + groupid);
        ActivityRouter.getActivity("GROUPSETACTIVITY").start(home, intent);
        Activity settings = screen(home, GroupSettingActivity.class);
        // The screen counts as loaded once its name is filled and the member grid has 4 cells.
        AppSession.waitFor(() -> ((TextView) settings.findViewById(R.id.tv_name)).getText().length() > 0 && ((RecyclerView) settings.findViewById(R.id.rv_members)).getAdapter() != null && ((RecyclerView) settings.findViewById(R.id.rv_members)).getAdapter().getItemCount() == 4);
        String name = ((TextView) settings.findViewById(R.id.tv_name)).getText().toString();
        // The generated group name must end with '、' followed by the peer's nickname.
        assertTrue(name, name.endsWith("、" + peer.call("v6/users/detail/" + peer.id, "").get("nickname").getAsString()));
        assertEquals(settings.getString(R.string.edit_group_close_group), ((TextView) settings.findViewById(R.id.tv_exit)).getText().toString());
        RecyclerView members = settings.findViewById(R.id.rv_members);
        assertEquals(4, members.getAdapter().getItemCount()); // two members, the add and the delete cells
        assertEquals("", AppSession.unsized(settings.getWindow().getDecorView())); // its rows show their names

        settings.findViewById(R.id.nameLL).performClick();
        // The rename screen's intent is opened and its result delivered by hand, since Robolectric
        // does neither.
        Intent edit = Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity nick = AppSession.open(edit);
        ((EditText) nick.findViewById(R.id.et_what)).setText("周末球队");
        nick.findViewById(R.id.tv_submit).performClick();
        Shadows.shadowOf(settings).receiveResult(edit, Activity.RESULT_OK, Shadows.shadowOf(nick).getResultIntent());
        // The new name must reach the peer as a changeInfo frame and be stored in the server's
        // group detail.
        JsonObject changed = peer.next("changeInfo");
        assertEquals("周末球队", changed.get("name").getAsString());
        assertEquals("周末球队", peer.call("v6/group/detail", "groupid=" + groupid).getAsJsonObject("data").get("name").getAsString());

        settings.findViewById(R.id.tv_exit).performClick();
        // For the master, tv_exit reads as closing the group, and confirming the dialog disbands
        // it. The detail is then polled until the server answers api_code 502. The checked
        // exception of call is wrapped because the condition given to waitFor cannot throw it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(AppSession.waitFor(() -> {
            try {
                return "502".equals(peer.call("v6/group/detail", "groupid=" + groupid).get("api_code").getAsString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    /** A new name given while the chat link is down is not shown as saved: the user is told and sees the group's name again. */
    @Test
    public void renameWhileTheChatLinkIsDownIsNotShownAsSaved() throws Exception {
        Activity home = login();
        GroupPeer peer = GroupPeer.signUp("13700000003");
        String groupid = createGroup(home, peer);
        ActivityRouter.getActivity("GROUPSETACTIVITY").start(home, new Intent().putExtra("GROUPID", "G" + groupid));
        Activity settings = screen(home, GroupSettingActivity.class);
        TextView nameView = settings.findViewById(R.id.tv_name);
        assertTrue(AppSession.waitFor(() -> nameView.getText().length() > 0));
        String name = nameView.getText().toString();
        // Posting the logout event closes the app's chat link while the settings screen stays
        // open, so the rename is tried offline.
        EventBus.getDefault().post(new XmppDisConnectData());
        assertTrue(AppSession.waitFor(() -> !online()));

        settings.findViewById(R.id.nameLL).performClick();
        Intent edit = Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity nick = AppSession.open(edit);
        ((EditText) nick.findViewById(R.id.et_what)).setText("周末球队");
        nick.findViewById(R.id.tv_submit).performClick();
        Shadows.shadowOf(settings).receiveResult(edit, Activity.RESULT_OK, Shadows.shadowOf(nick).getResultIntent());
        // The base_net_error toast is raised, and the name view must return to the name read
        // before the link went down.
        assertEquals(settings.getString(R.string.base_net_error), ShadowToast.getTextOfLatestToast());
        assertTrue(AppSession.waitFor(() -> name.equals(nameView.getText().toString())));
    }

    @Test
    public void pickingNobodyIsRefusedAndAMemberMayNotRename() throws Exception {
        Activity home = login();
        GroupPeer peer = GroupPeer.signUp("13700000002");
        AppSession.dart("toMsgPage", null);
        Activity messages = screen(home, MessageMainSingleActivity.class);
        messages.findViewById(R.id.iv_add).performClick();
        Activity picker = screen(messages, GroupUserSelectActivity.class);
        // Submitting with nobody ticked must raise the group_select_zero_tip toast.
        picker.findViewById(R.id.tv_submit).performClick();
        assertEquals(picker.getString(R.string.group_select_zero_tip), ShadowToast.getTextOfLatestToast());

        String groupid = createGroup(home, peer);
        // The peer is a plain member and sends rename and disband straight over its link. Each is
        // answered with a send_fail frame, and the server's detail must stay unchanged, with
        // api_code still 200 after the disband attempt.
        peer.send("{\"action\":\"changeGroupInfo\",\"groupid\":\"" + groupid + "\",\"groupname\":\"改名\",\"announcement\":\"\"}");
        assertEquals("你没有权限", peer.next("send_fail").get("msg").getAsString());
        assertTrue(!"改名".equals(peer.call("v6/group/detail", "groupid=" + groupid).getAsJsonObject("data").get("name").getAsString()));
        peer.send("{\"action\":\"disbandedGroup\",\"groupid\":\"" + groupid + "\"}");
        assertEquals("只有群主可以解散该群", peer.next("send_fail").get("msg").getAsString());
        assertEquals("200", peer.call("v6/group/detail", "groupid=" + groupid).get("api_code").getAsString());
    }
}
