/*
 * Robolectric tests for the follow, fan and friend lists, invited users, the invite dialog and the
 * contribution rank, each on a new install. Other users act through Peer's HTTP calls; the app's
 * own user acts through Peer.of with its cached token, or through fields set directly in Accounts.
 * Lists are opened by AppSession.dart calls, and Shown.waitFor returns the screen's text once a
 * given name appears. The package-level helpers function and label build the maps the Dart calls
 * and the Users lists take, and PersonalJobTest reuses them.
 */
package com.bratetix.commonapp.module.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.personal.UserListByTypeActivity;
import com.bratetix.commonapp.widget.dialog.InviteDialog;

import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Accounts;

/** Friends, fans and follows from the Flutter home; invited users; the contribution rank. */
@RunWith(RobolectricTestRunner.class)
public class FriendListJobTest {
    /** Each test starts from a new install: no screens of an earlier test (whose users had the same ids) listening. */
    @Before
    public void setUp() throws Exception {
        AppSession.newInstall();
    }

    @After
    public void tearDown() {
        // Ends the session so the next test's newInstall starts with nothing running.
        AppSession.stop();
    }

    @Test
    public void fansFollowsAndFriends() throws Exception {
        Activity main = AppSession.login();
        String self = UserCache.getInstance().getCache().userid;
        // Three other users with distinct phone numbers; their nicknames let each list be checked
        // by name.
        Peer fan = Peer.login("13911112222");
        Peer friend = Peer.login("13911113333");
        Peer followed = Peer.login("13911114444");
        fan.call("v6/users/save", "nickname=粉丝甲");
        friend.call("v6/users/save", "nickname=好友乙");
        followed.call("v6/users/save", "nickname=关注丙");
        // The fan and the friend follow the app's user, and below the user follows the third peer
        // only.
        fan.call("v6/follow/" + self, "");
        friend.call("v6/follow/" + self, "");
        // Wraps the app user's own id and token so that the user follows through the same API as
        // the peers.
        Peer me = Peer.of(self, UserCache.getInstance().getCache().token);
        me.call("v6/follow/" + followed.id, "");
        AppSession.dart("to_follows", null);
        Activity follows = AppSession.open(AppSession.nextScreen(main));
        String firstFollows = Shown.waitFor(follows, "关注丙");
        assertTrue(firstFollows, firstFollows.contains("关注丙") && !firstFollows.contains("好友乙")); // a follower is not followed back until followed

        // Following the friend back makes the follow mutual. This gives fans {粉丝甲, 好友乙}, follows
        // {好友乙, 关注丙} and friends {好友乙}, which the checks below expect.
        me.call("v6/follow/" + friend.id, "");
        AppSession.dart("to_fans", null);
        String fans = Shown.waitFor(AppSession.open(AppSession.nextScreen(main)), "好友乙");
        assertTrue(fans, fans.contains("粉丝甲") && fans.contains("好友乙") && !fans.contains("关注丙"));
        AppSession.dart("to_follows", null);
        String followList = Shown.waitFor(AppSession.open(AppSession.nextScreen(main)), "关注丙");
        assertTrue(followList, followList.contains("好友乙") && followList.contains("关注丙") && !followList.contains("粉丝甲"));
        AppSession.dart("to_friends", null);
        String friends = Shown.waitFor(AppSession.open(AppSession.nextScreen(main)), "好友乙");
        assertTrue(friends, friends.contains("好友乙") && !friends.contains("粉丝甲") && !friends.contains("关注丙"));
    }

    @Test
    public void invitedUsers() throws Exception {
        Activity main = AppSession.login();
        // The app user's usernumber is the value put into the invited peer's tuijianren.
        String number = UserCache.getInstance().getCache().usernumber;
        Peer invited = Peer.login("13911112222");
        invited.call("v6/users/save", "nickname=被邀请人&tuijianren=" + number);
        // A user saved without tuijianren, who must not appear among the invited users.
        Peer.login("13911113333").call("v6/users/save", "nickname=路人");
        AppSession.dart("to_function", Collections.singletonMap("info", function("nvitedusers", "我邀请的人")));
        // Built through an ActivityController from the started intent, so that the test can call
        // recreate on the same screen.
        ActivityController<UserListByTypeActivity> screen = Robolectric.buildActivity(UserListByTypeActivity.class, AppSession.nextScreen(main)).setup();
        String shown = Shown.waitFor(screen.get(), "被邀请人");
        assertTrue(shown, shown.contains("被邀请人") && !shown.contains("路人"));
        screen.recreate(); // the system rebuilds the screen (a rotation, a restore): its list is the invited users again
        shown = Shown.waitFor(screen.get(), "被邀请人");
        assertTrue(shown, shown.contains("被邀请人") && !shown.contains("路人"));
    }

    /** A parent with no recommender is asked for his inviter on the screen he asks from, after an earlier screen asked. */
    @Test
    public void theInviteDialogShowsOnTheScreenThatAsks() throws Exception {
        Activity main = AppSession.login();
        // The parent's account gets player "1" and tuijianren "0" directly on the server before he
        // logs in.
        String[] parent = AppSession.peer("13911115555");
        Accounts.setField(parent[0], "player", "1");
        Accounts.setField(parent[0], "tuijianren", "0");
        // Two rounds: the second checks that the dialog attaches to the new main screen after an
        // earlier screen has already shown it.
        for (int i = 0; i < 2; i++) {
            main = AppSession.relogin(main, "13911115555");
            AppSession.dart("to_function", Collections.singletonMap("info", function("nvitedusers", "我邀请的人")));
            // The latest dialog must be an InviteDialog that is showing and whose activity is the
            // current main screen.
            Dialog invite = ShadowDialog.getLatestDialog();
            assertTrue(invite instanceof InviteDialog && invite.isShowing());
            assertSame(main, ((InviteDialog) invite).getActivity());
            // Dismisses the dialog through its "no" button before the next round logs in again.
            invite.findViewById(R.id.tv_no).performClick();
        }
    }

    /**
     * The map shape of a Dart function item: its tag and its display name.
     */
    static HashMap<String, Object> function(String tag, String name) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("tag", tag);
        item.put("name", name);
        return item;
    }

    /**
     * The map shape of a server label, with id and name; PersonalJobTest adds these to
     * Users.LABELS.
     */
    static HashMap<String, Object> label(String id, String name) {
        HashMap<String, Object> label = new HashMap<>();
        label.put("id", id);
        label.put("name", name);
        return label;
    }

    /** Contribution: senders of gifts to the user, most first, within the day or in total. */
    @Test
    public void contributionRank() throws Exception {
        Activity main = AppSession.login();
        String self = UserCache.getInstance().getCache().userid;
        Peer big = Peer.login("13911112222");
        Peer small = Peer.login("13911113333");
        big.call("v6/users/save", "nickname=大哥");
        small.call("v6/users/save", "nickname=小弟");
        // Both senders get 1000 so that they can pay for their gifts.
        Accounts.addBalance(big.id, 1000);
        Accounts.addBalance(small.id, 1000);
        // The small sender gives one of gift 1 and the big sender gives thirty, so the big sender
        // should rank first.
        small.call("v6/person/sendgift", "giftid=1&giftnum=1&touserid=" + self);
        big.call("v6/person/sendgift", "giftid=1&giftnum=30&touserid=" + self);
        AppSession.dart("to_function", Collections.singletonMap("info", function("contribution", "贡献榜")));
        Activity rank = AppSession.open(AppSession.nextScreen(main));
        String shown = Shown.waitFor(rank, "小弟");
        // The title, the order of the two names and the figure 300 are all checked against the
        // same captured text.
        assertTrue(shown, shown.contains("贡献榜") && shown.indexOf("大哥") < shown.indexOf("小弟") && shown.contains("300"));
    }
}
