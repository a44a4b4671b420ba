/*
 * Exercises the group screens end to end against the server classes. Each test logs the app in
 * through OldGroupJobTest and signs up GroupPeer accounts that act over the chat link or over HTTP
 * calls. It builds a group from a peer or from the app, opens screens, and checks both what they
 * show and what the server reports afterwards. The static helpers open a group's home page and lay
 * out a RecyclerView at a fixed 720x1280 so its children exist. They also find rows by text or by
 * user id, and a few are package-visible. Values are read only after AppSession.waitFor has seen
 * the screen fill.
 */
package com.bratetix.commonapp.module.chatgroup;

import static com.bratetix.commonapp.module.chatgroup.OldGroupJobTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.helper.ShareHelper;
import com.bratetix.commonapp.module.chatgroup.adapter.GroupMemberAdapter;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupInfoData;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.module.sign.RankSignActivity;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.Accounts;
import server.Groups;

/** Chat groups: the group home page, joining, members and roles, the notice, sub-groups, lives and the sign. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupJobTest {

    @After
    public void tearDown() throws Exception {
        // Every test begins with OldGroupJobTest.login, so that class's end step runs after each
        // test, including failing ones.
        OldGroupJobTest.end();
    }

    /** A group a peer creates over the chat link with the other peers; returns its id. */
    static String peerGroup(GroupPeer master, GroupPeer... members) throws Exception {
        // Joins the member ids with commas; for example, ids 7 and 9 give "7,9". The first append
        // adds no separator because the builder is still empty.
        StringBuilder ids = new StringBuilder();
        for (GroupPeer m : members) {
            ids.append(ids.length() == 0 ? "" : ",").append(m.id);
        }
        // The master is not in the list it sends. A group of master plus one peer therefore has
        // two members, which is the "2" the join test expects.
        master.send("{\"action\":\"createGroup\",\"member\":\"" + ids + "\"}");
        // Blocks on the master's link until a groupCreateSuccess message arrives, then takes the
        // new id from its groupid field.
        return master.next("groupCreateSuccess").get("groupid").getAsString();
    }

    static Activity homePage(Activity from, String groupid) throws Exception {
        // Starts the group page the same way a shared link would. screen() then takes the
        // ChatGroupHomePageActivity started from `from`.
        ShareHelper.openChatOrGroup(from, groupid, "", "", "0");
        Activity page = screen(from, ChatGroupHomePageActivity.class);
        // The member count fills only once the group info has loaded, so a non-empty count marks
        // the page as ready to read.
        AppSession.waitFor(() -> !text(page, R.id.tv_member_num).isEmpty());
        return page;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void layOut(RecyclerView list) {
        // An exact measure and layout make the RecyclerView create child views for the rows that
        // fit. Only then do getChildCount and getChildAt see rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    /** The list's row that names someone, the list laid out first; null while there is none. */
    static View rowNaming(RecyclerView list, String name) {
        // Lays out again on every call, so polling through waitFor sees rows the adapter gained
        // since the last try.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches when any text under the row, as GroupChatJobTest.textsOf collects it,
            // contains the name. The first matching laid-out child is returned.
            if (GroupChatJobTest.textsOf(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The member list the group page opens, its three rows laid out. */
    static RecyclerView memberRows(Activity page) throws Exception {
        // Waits for an adapter holding exactly 3 items. Callers build groups of the app user plus
        // two peers; any other size never satisfies the wait.
        page.findViewById(R.id.tv_check_group_member).performClick();
        RecyclerView rows = screen(page, GroupMemberListActivity.class).findViewById(R.id.rv_list_member);
        AppSession.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        layOut(rows);
        return rows;
    }

    static JsonArray members(GroupPeer asker, String groupid, String list) throws Exception {
        // Reads one named array from the data object of the memberList reply. Tests add
        // member_list and admin_list to count everyone, because the master is listed in
        // admin_list.
        return asker.call("v6/chatGroup/memberList", "groupid=" + groupid).getAsJsonObject("data").getAsJsonArray(list);
    }

    @Test
    public void aUserJoinsAGroupFromItsHomePage() throws Exception {
        Activity home = OldGroupJobTest.login();
        GroupPeer master = GroupPeer.signUp("13700000011");
        GroupPeer member = GroupPeer.signUp("13700000012");
        String groupid = peerGroup(master, member);

        Activity page = homePage(home, groupid);
        // The name and number come from the server as the master reads them, so the page is
        // checked against server data rather than fixed text.
        JsonObject info = master.call("v6/chatGroup/getInfo", "groupid=" + groupid).getAsJsonObject("data");
        assertEquals(info.get("name").getAsString(), text(page, R.id.tv_name));
        // Two members: the master and the single peer. The app user has not joined yet.
        assertEquals("2", text(page, R.id.tv_member_num));
        // The members' line names the group by its number.
        String number = info.get("groupnumber").getAsString();
        assertTrue(AppSession.waitFor(() -> AppSession.shows(page.getWindow().getDecorView(), page.getString(R.string.group_list_txt_1, number))));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_bottom_apply).getVisibility());

        // A free group takes the user at once and opens its chat. The home page stays underneath,
        // and its count is polled until it reaches 3.
        page.findViewById(R.id.iv_apply_into).performClick();
        screen(page, ChatActivity.class);
        AppSession.waitFor(() -> "3".equals(text(page, R.id.tv_member_num)));
        assertEquals("3", text(page, R.id.tv_member_num));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_plus).getVisibility());
        // 1 in admin_list (the master) plus 2 in member_list (the peer and the app user) gives 3.
        assertEquals(3, members(master, groupid, "member_list").size() + members(master, groupid, "admin_list").size());
    }

    @Test
    public void aPaidGroupAsksForCoinsAndTheServerChargesThem() throws Exception {
        Activity home = OldGroupJobTest.login();
        GroupPeer master = GroupPeer.signUp("13700000021");
        GroupPeer member = GroupPeer.signUp("13700000022");
        GroupPeer rich = GroupPeer.signUp("13700000023");
        String groupid = peerGroup(master, member);
        // need_money 1 with money 30 makes joining cost 30 coins.
        Groups.set(groupid, "need_money", "1");
        Groups.set(groupid, "money", "30");

        String me = UserCache.getInstance().getCache().userid;
        // The user gets 10 coins, fewer than the 30 asked. The status check reloads the cached
        // balance, and the wait holds until the cache reads "10", so the page decides on the new
        // balance.
        Accounts.setField(me, "balance", "10");
        new UserActionManager(home.getApplication()).loadUserStatusCheck();
        AppSession.waitFor(() -> "10".equals(UserCache.getInstance().balance));

        Activity page = homePage(home, groupid);
        assertEquals("30", text(page, R.id.tv_apply_money));
        page.findViewById(R.id.iv_apply_into).performClick();
        // With 10 below 30, the click shows a recharge dialog instead of joining.
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(recharge.isShowing());
        // The same apply sent over HTTP with the user's token is refused with the server's
        // low-balance message. This shows the refusal also holds server-side.
        assertEquals("余额不足", GroupPeer.get("v6/chatGroup/apply?groupid=" + groupid + "&token=" + UserCache.getInstance().getCache().token).get("api_msg").getAsString());

        Accounts.setField(rich.id, "balance", "50");
        // With 50 coins the peer's apply returns code 200 and is charged 30, leaving 50 − 30 = 20.
        assertEquals("200", rich.call("v6/chatGroup/apply", "groupid=" + groupid).get("api_code").getAsString());
        assertEquals("20", Accounts.user(rich.id).get("balance"));
        // member_list holds the first peer and the paying peer; the refused app user is not among
        // them.
        assertEquals(2, members(master, groupid, "member_list").size());
    }

    @Test
    public void theMasterMakesAnAdminAndKicksAMemberWhoHearsIt() throws Exception {
        Activity home = OldGroupJobTest.login();
        GroupPeer admin = GroupPeer.signUp("13700000031");
        GroupPeer kicked = GroupPeer.signUp("13700000032");
        // Here the app user creates the group, so the app user is the master and both peers are
        // members.
        String groupid = OldGroupJobTest.createGroup(home, admin, kicked);

        RecyclerView rows = memberRows(homePage(home, groupid));
        // The member list activity is taken from the RecyclerView's context, so its strings can be
        // read for the toast checks.
        Activity list = (Activity) rows.getContext();
        assertEquals(3, rows.getAdapter().getItemCount());

        // A row's iv_check opens an action dialog. tv_2 asks to make the person an admin, and
        // tv_ok in the next dialog confirms it.
        rowOf(rows, admin.id).findViewById(R.id.iv_check).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        AppSession.waitFor(() -> list.getString(R.string.group_member_list_13).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(list.getString(R.string.group_member_list_13), ShadowToast.getTextOfLatestToast());
        // admin_list now has 2 entries: the master and the new admin.
        assertEquals(2, members(admin, groupid, "admin_list").size());

        // Laid out again after the role change, because rowOf only searches laid-out children.
        layOut(rows);
        rowOf(rows, kicked.id).findViewById(R.id.iv_check).performClick();
        // tv_3 kicks the member with no confirming dialog. The kicked peer's link then receives a
        // sys_info whose to field is the group id prefixed with "G".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_3).performClick();
        JsonObject told = kicked.next("sys_info");
        assertEquals("G" + groupid, told.get("to").getAsString());
        AppSession.waitFor(() -> list.getString(R.string.group_member_list_14).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(list.getString(R.string.group_member_list_14), ShadowToast.getTextOfLatestToast());
        // member_list is empty because one person moved to admin_list and the other was kicked.
        assertEquals(0, members(admin, groupid, "member_list").size());
    }

    /** At a phone's size the member list takes the screen beside its narrow index bar, its rows shown. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theMemberListHasRoomBesideItsIndexBar() throws Exception {
        Activity home = OldGroupJobTest.login();
        String groupid = OldGroupJobTest.createGroup(home, GroupPeer.signUp("13700000121"), GroupPeer.signUp("13700000122"));
        Activity page = homePage(home, groupid);
        page.findViewById(R.id.tv_check_group_member).performClick();
        Activity list = screen(page, GroupMemberListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_list_member);
        View bar = list.findViewById(R.id.sidrbar);
        View decor = list.getWindow().getDecorView();
        // Waits for three laid-out children, not just three adapter items, so the sizes below are
        // read after layout.
        assertTrue(AppSession.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3 && rows.getChildCount() == 3));
        // An empty string from AppSession.unsized over the whole window is the expected result.
        assertEquals("", AppSession.unsized(decor));
        // The sizes text is the failure message, so a failing check prints all three measurements.
        String sizes = "list " + rows.getWidth() + "x" + rows.getHeight() + ", bar " + bar.getWidth() + "x" + bar.getHeight() + ", screen " + decor.getWidth() + "x" + decor.getHeight();
        // At w360dp xhdpi the screen is 720 px wide. The list must take more than half of both
        // dimensions, and the bar must stay under a quarter of the width (below 180 px) while
        // being more than half the height.
        assertTrue(sizes, rows.getWidth() > decor.getWidth() / 2 && rows.getHeight() > decor.getHeight() / 2);
        assertTrue(sizes, bar.getWidth() < decor.getWidth() / 4 && bar.getHeight() > decor.getHeight() / 2);
    }

    @Test
    public void theMasterInvitesAFriendFromTheMemberList() throws Exception {
        Activity home = OldGroupJobTest.login();
        GroupPeer member = GroupPeer.signUp("13700000111");
        GroupPeer friend = GroupPeer.signUp("13700000112");
        // The app user is master with one member. The friend is befriended below but is not in the
        // group.
        String groupid = OldGroupJobTest.createGroup(home, member);
        OldGroupJobTest.befriend(friend);

        Activity page = homePage(home, groupid);
        page.findViewById(R.id.tv_check_group_member).performClick();
        Activity list = screen(page, GroupMemberListActivity.class);
        list.findViewById(R.id.iv_more).performClick();
        Activity invite = screen(list, GroupInviteFriendActivity.class);
        RecyclerView friends = invite.findViewById(R.id.rv_list);
        String name = friend.nickname();
        // The friend list fills later, so rowNaming is polled; it lays the list out on each try.
        AppSession.waitFor(() -> rowNaming(friends, name) != null);
        // Inviting with nobody ticked only shows the group_invite_friend_4 toast, and the screen
        // stays open.
        invite.findViewById(R.id.tv_invite).performClick();
        assertEquals(invite.getString(R.string.group_invite_friend_4), ShadowToast.getTextOfLatestToast());

        // Once the friend's row is ticked, inviting finishes the screen. The friend then counts as
        // the third person when the member reads the list.
        rowNaming(friends, name).findViewById(R.id.iv_invite).performClick();
        invite.findViewById(R.id.tv_invite).performClick();
        AppSession.waitFor(invite::isFinishing);
        assertTrue(invite.isFinishing());
        assertEquals(3, members(member, groupid, "member_list").size() + members(member, groupid, "admin_list").size());
    }

    @Test
    public void aMemberSignsInOnceADayAndTheRankCountsIt() throws Exception {
        Activity home = OldGroupJobTest.login();
        GroupPeer master = GroupPeer.signUp("13700000091");
        GroupPeer member = GroupPeer.signUp("13700000092");
        String groupid = peerGroup(master, member);
        // The member signs before the user, so the rank already has one entry.
        member.call("v6/chatGroup/sign", "groupid=" + groupid);
        Activity page = homePage(home, groupid);
        page.findViewById(R.id.iv_apply_into).performClick();
        screen(page, ChatActivity.class);
        AppSession.waitFor(() -> "3".equals(text(page, R.id.tv_member_num)));

        page.findViewById(R.id.iv_top_sign).performClick();
        Activity sign = screen(page, RankSignActivity.class);
        AppSession.waitFor(() -> !text(sign, R.id.tv_sign).isEmpty());
        // Before signing, the button reads sign_group_txt_1. After the click it reads
        // sign_group_txt_2 and the rank list has items.
        assertEquals(sign.getString(R.string.sign_group_txt_1), text(sign, R.id.tv_sign));
        sign.findViewById(R.id.tv_sign).performClick();
        RecyclerView rank = sign.findViewById(R.id.rv_list);
        AppSession.waitFor(() -> sign.getString(R.string.sign_group_txt_2).equals(text(sign, R.id.tv_sign)) && rank.getAdapter() != null && rank.getAdapter().getItemCount() > 0);
        assertEquals(sign.getString(R.string.sign_group_txt_2), text(sign, R.id.tv_sign));
        assertTrue(rank.getAdapter().getItemCount() > 0);
        // Two signs today: the member's and the app user's.
        assertEquals(2, member.call("v6/chatGroup/signRank", "groupid=" + groupid).getAsJsonArray("data").size());
        // A second sign with the app user's token is refused with the server's
        // already-signed-today message, so once per day is enforced by the server.
        assertEquals("你今天已经签到过了", GroupPeer.get("v6/chatGroup/sign?groupid=" + groupid + "&token="
                + UserCache.getInstance().getCache().token).get("api_msg").getAsString());
        GroupPeer outsider = GroupPeer.signUp("13700000093");
        // A peer outside the group is refused with the join-first message.
        assertEquals("加入该群后才能签到", outsider.call("v6/chatGroup/sign", "groupid=" + groupid).get("api_msg").getAsString());
    }

    @Test
    public void theHomePageListsSubGroupsAndTheChatItsMembersLives() throws Exception {
        Activity home = OldGroupJobTest.login();
        GroupPeer master = GroupPeer.signUp("13700000101");
        GroupPeer member = GroupPeer.signUp("13700000102");
        String groupid = OldGroupJobTest.createGroup(home, master, member);
        // A second group is made a child of the first through parent_groupid, which gives the
        // sub-group count of 1 below.
        String sub = peerGroup(master, member);
        Groups.set(sub, "parent_groupid", groupid);
        // Both peers start a live through the index.php startshow action, with URL-encoded titles.
        // The group's live list then holds both, so it shows 2.
        master.call("iumobile/apis/index.php", "action=startshow&title=" + java.net.URLEncoder.encode("群里开播", "UTF-8"));
        member.call("iumobile/apis/index.php", "action=startshow&title=" + java.net.URLEncoder.encode("我也开播", "UTF-8"));

        Activity page = homePage(home, groupid);
        assertEquals("1", text(page, R.id.tv_subgroup_num));
        page.findViewById(R.id.tv_check_all_group).performClick();
        Activity subs = screen(page, SubGroupListActivity.class);
        RecyclerView list = subs.findViewById(R.id.rv_list);
        AppSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layOut(list);
        assertEquals(1, list.getAdapter().getItemCount());

        page.findViewById(R.id.iv_top_msg).performClick();
        Activity chat = screen(page, ChatActivity.class);
        // Waits until the chat shows chat_fragment_txt_2 before pressing the live button.
        AppSession.waitFor(() -> AppSession.shows(chat.getWindow().getDecorView(), chat.getString(R.string.chat_fragment_txt_2)));
        chat.findViewById(R.id.iv_check_live).performClick();
        Activity lives = screen(chat, ChatGroupLiveListActivity.class);
        RecyclerView liveList = lives.findViewById(R.id.rv_list);
        AppSession.waitFor(() -> liveList.getAdapter() != null && liveList.getAdapter().getItemCount() == 2);
        layOut(liveList);
        assertEquals(2, liveList.getAdapter().getItemCount());
    }

    /** The group's home page lists the group's own posts, not another group's. */
    @Test
    public void theHomePageListsTheGroupsPosts() throws Exception {
        Activity home = OldGroupJobTest.login();
        GroupPeer master = GroupPeer.signUp("13700000121");
        GroupPeer member = GroupPeer.signUp("13700000122");
        GroupPeer stranger = GroupPeer.signUp("13700000123");
        String groupid = peerGroup(master, member);
        // The member belongs to both groups, so the page must filter posts by group id, not by who
        // is in the group.
        String other = peerGroup(stranger, member);
        master.call("v6/post", "group_id=" + groupid + "&cateid=1&only_txt=1&content=" + java.net.URLEncoder.encode("群里的动态", "UTF-8"));
        stranger.call("v6/post", "group_id=" + other + "&cateid=1&only_txt=1&content=" + java.net.URLEncoder.encode("别的群的动态", "UTF-8"));

        Activity page = homePage(home, groupid);
        View screen = page.getWindow().getDecorView();
        // Absence is checked only after the group's own post shows, so the feed has loaded when
        // the other post is found missing.
        assertTrue(AppSession.waitFor(() -> AppSession.shows(screen, "群里的动态")));
        assertFalse(AppSession.shows(screen, "别的群的动态"));
    }

    /** A group asking for a picture takes an application: the picked picture is masked in a copy, the user's own left as it was. */
    @Test
    public void anApplicationSendsAMaskedCopyOfThePickedPicture() throws Exception {
        Activity home = OldGroupJobTest.login();
        GroupPeer master = GroupPeer.signUp("13700000131");
        String groupid = peerGroup(master, GroupPeer.signUp("13700000132"));
        // A single need, of type "0" and named 生活照, with need_require 1 gives the apply screen one
        // picture row.
        Map<String, String> need = new HashMap<>();
        need.put("type", "0");
        need.put("name", "生活照");
        Groups.set(groupid, "need_require", "1");
        Groups.set(groupid, "require_str", Collections.singletonList(need));
        // The info is read over HTTP as the app user and passed as the data extra the apply screen
        // opens with.
        ChatGroupInfoData info = new Gson().fromJson(GroupPeer.get("v6/chatGroup/getInfo?groupid=" + groupid + "&token="
                + UserCache.getInstance().getCache().token).get("data"), ChatGroupInfoData.class);
        File picture = new File(home.getCacheDir(), "mine.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The user's own picture is a 400x300 JPEG written to the cache directory.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Its time is moved 10 seconds back, so any write to the original would change it and fail
        // the check below.
        picture.setLastModified(picture.lastModified() - 10000);
        long taken = picture.lastModified();

        Activity apply = AppSession.open(new Intent(home, ApplyIntoGroupActivity.class).putExtra("GROUPID", groupid).putExtra("data", info));
        RecyclerView rows = apply.findViewById(R.id.rv_list);
        layOut(rows);
        rows.getChildAt(0).findViewById(R.id.iv_cover).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
        // tv_dcim starts a picker for a result. The picker's reply is built here, carrying the
        // file's path under PICS.
        Intent pick = Shadows.shadowOf(apply).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(picture.getPath()));
        Shadows.shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PICS", picked));
        // Receiving the picture makes the screen start a second activity for a result, the masking
        // editor. That editor is opened and saved here.
        Intent masking = Shadows.shadowOf(apply).getNextStartedActivityForResult().intent;
        Activity editor = AppSession.open(masking);
        editor.findViewById(R.id.iv_save).performClick();
        AppSession.waitFor(editor::isFinishing);
        // The editor's result code and intent are delivered back to the apply screen by hand.
        Shadows.shadowOf(apply).receiveResult(masking, Shadows.shadowOf(editor).getResultCode(), Shadows.shadowOf(editor).getResultIntent());
        // The original's time is unchanged, so masking wrote a copy rather than the user's file.
        assertEquals(taken, picture.lastModified());

        apply.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppSession.waitFor(apply::isFinishing));
        // Submitting finishes the screen and leaves the master one pending application.
        assertEquals(1, master.call("v6/chatGroup/applyNotice", "").getAsJsonObject("data").get("apply_num").getAsInt());
    }

    /** Joining from one of two open group pages opens that group's chat only; the other page stays as it was. */
    @Test
    public void joiningFromOneOfTwoGroupPagesOpensOnlyItsChat() throws Exception {
        Activity home = OldGroupJobTest.login();
        GroupPeer master = GroupPeer.signUp("13700000141");
        GroupPeer member = GroupPeer.signUp("13700000142");
        // Two different groups with the same peers, each opened in its own home page from the same
        // home activity.
        Activity first = homePage(home, peerGroup(master, member));
        Activity second = homePage(home, peerGroup(master, member));
        second.findViewById(R.id.iv_apply_into).performClick();
        screen(second, ChatActivity.class);
        AppSession.waitFor(() -> "3".equals(text(second, R.id.tv_member_num)));
        // Drains everything the first page started; none of it may be a ChatActivity.
        for (Intent next; (next = Shadows.shadowOf(first).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next.getComponent()).contains(ChatActivity.class.getName()));
        }
        assertEquals("2", text(first, R.id.tv_member_num));
    }

    /** In the member list a visitor's row shows no role badge; the master's shows one. */
    @Test
    public void theMemberListShowsNoBadgeForAVisitor() throws Exception {
        Activity home = OldGroupJobTest.login();
        GroupPeer visitor = GroupPeer.signUp("13700000144");
        String groupid = OldGroupJobTest.createGroup(home, GroupPeer.signUp("13700000143"), visitor);
        // Sent with the master's token, player=5 sets the peer's role to the one this test treats
        // as a visitor.
        GroupPeer.get("v6/chatGroup/memberOpt?groupid=" + groupid + "&touserid=" + visitor.id + "&player=5&token=" + UserCache.getInstance().getCache().token);
        RecyclerView rows = memberRows(homePage(home, groupid));
        // The master's row shows its badge, while the visitor's row hides iv_identity entirely
        // (GONE).
        assertEquals(View.VISIBLE, rowOf(rows, UserCache.getInstance().getCache().userid).findViewById(R.id.iv_identity).getVisibility());
        assertEquals(View.GONE, rowOf(rows, visitor.id).findViewById(R.id.iv_identity).getVisibility());
    }

    /** The member index's search lists only the members it matches. */
    @Test
    public void theMemberIndexSearchListsOnlyTheMatches() throws Exception {
        Activity home = OldGroupJobTest.login();
        ArrayList<GroupMember> members = new ArrayList<>();
        for (String name : new String[]{"张三", "李四", "王五"}) {
            GroupMember m = new GroupMember();
            m.nickname = name;
            members.add(m);
        }
        // The three members go straight into the intent, so this index screen needs no server
        // data.
        Activity index = AppSession.open(new Intent(home, MainActivity.class).putExtra("data", members));
        RecyclerView rows = index.findViewById(R.id.name_listview);
        ((EditText) index.findViewById(R.id.et_searchview)).setText("王");
        layOut(rows);
        assertEquals(1, rows.getChildCount());
        assertEquals("W", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_fistletters)).getText().toString());
    }

    /**
     * Maps each laid-out row back to its adapter position and compares that item's userid. Only
     * on-screen rows are searched, and a user with no row fails the test with an AssertionError
     * instead of returning null.
     */
    static View rowOf(RecyclerView rows, String userid) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            int position = rows.getChildAdapterPosition(row);
            if (userid.equals(((GroupMemberAdapter) rows.getAdapter()).getItem(position).userid)) {
                return row;
            }
        }
        throw new AssertionError("no row of " + userid);
    }
}
