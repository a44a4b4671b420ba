/*
 * Exercises the user page opened by the OTOUSERINFOACTIVITY router key, and the "more" dialog
 * raised through AppSession.dart. Each action is checked both on screen and in the server state
 * read through Accounts and Users. Peers are other accounts logged in with Peer.login that act
 * through server calls such as sending gifts, buying guards or saving profile fields. The helpers
 * waitText and waitToast poll, settling one step at a time up to 300 times, so asynchronous
 * answers land before the asserts. colour samples the centre pixel of a loaded bitmap to tell gift
 * pictures apart. Each test begins with AppSession.login, and tearDown stops the session.
 */
package com.bratetix.commonapp.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.oto.OneToOneJobTest;
import com.bratetix.commonapp.module.user.activity.UserInfoActivity;
import com.bratetix.commonapp.module.user.activity.usergift.UserGiftListActivity;
import com.bratetix.commonapp.router2.ActivityRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import lib.pulllayout.PullLayout;

import server.Accounts;
import server.Users;

/** The native user page: another user's detail, follow and unfollow, chat, block and report. */
@RunWith(RobolectricTestRunner.class)
public class UserPageJobTest {
    @After
    public void tearDown() {
        // Runs after every test, including failed ones, as JUnit always calls @After methods.
        AppSession.stop();
    }

    /** Waits until the text of the view shows the expected value (or 30 s pass). */
    static String waitText(Activity a, int id, String expected) throws InterruptedException {
        // text starts null so the loop runs at least once; the last text read is returned even on
        // a miss, so assertEquals shows the actual value.
        String text = null;
        for (int i = 0; i < 300 && !expected.equals(text); i++) {
            AppSession.settle(1);
            // The view is looked up on every poll, and the id must name a TextView or the cast
            // throws.
            text = ((TextView) a.findViewById(id)).getText().toString();
        }
        return text;
    }

    /**
     * Returns the latest toast's text after the wait even if it never matched, null if no toast
     * was shown.
     */
    static String waitToast(String expected) throws InterruptedException {
        for (int i = 0; i < 300 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppSession.settle(1);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void followUnfollowBlockReport() throws Exception {
        Activity main = AppSession.login();
        String self = UserCache.getInstance().getCache().userid;
        Peer other = Peer.login("13911112222");
        Peer fan = Peer.login("13911113333");
        // Writing the follow into the server state directly gives the other peer exactly one fan.
        Accounts.ids(Accounts.user(fan.id), "follow_ids").add(other.id); // a fan of his
        Intent intent = new Intent();
        intent.putExtra("USERID", other.id);
        ActivityRouter.getActivity("OTOUSERINFOACTIVITY").startActivity(main, intent);
        Activity page = AppSession.open(AppSession.nextScreen(main));
        // The expected name is the peer's login number with its middle four digits masked, since
        // no nickname was saved for it.
        assertEquals("139****2222", waitText(page, R.id.tv_name, "139****2222"));
        assertEquals("1", waitText(page, R.id.tv_fannum, "1"));
        // The expected price is "0" followed by the balance name from TxtCache and a per-minute
        // suffix, as this peer set no price.
        String price = "0" + TxtCache.getCache(page.getApplication()).balance_name + "/分钟";
        assertEquals(price, waitText(page, R.id.tv_price, price));
        // Read without waiting, as the waits above have already let the page load.
        assertEquals("关注", ((TextView) page.findViewById(R.id.tv_follow)).getText().toString());

        // Two clicks toggle the follow on and off, and the server state is checked after each one.
        page.findViewById(R.id.tv_follow).performClick();
        assertEquals("已关注", waitText(page, R.id.tv_follow, "已关注"));
        assertTrue(Accounts.follows(self, other.id));
        page.findViewById(R.id.tv_follow).performClick();
        assertEquals("关注", waitText(page, R.id.tv_follow, "关注"));
        assertFalse(Accounts.follows(self, other.id));

        page.findViewById(R.id.tv_private).performClick();
        // The private button must start the chat screen for this peer; the class is compared by
        // name.
        Intent chat = AppSession.nextScreen(page);
        assertEquals("com.bratetix.commonapp.module.message.chat.ChatActivity", chat.getComponent().getClassName());
        assertEquals(other.id, chat.getStringExtra("USERID"));

        // The "more" button raises a dialog, and getLatestDialog reaches its buttons.
        page.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_black).performClick();
        assertEquals("已拉黑", waitToast("已拉黑"));
        assertTrue(Accounts.ids(Accounts.user(self), "black_ids").contains(other.id));
        page.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        assertEquals("举报成功，我们会尽快处理", waitToast("举报成功，我们会尽快处理"));
        // Index 1 of the first report entry holds the reported user's id.
        assertEquals(other.id, Users.reports().get(0)[1]);
    }

    /** The Flutter page's "more" dialog acts on the user it is opened for, each time. */
    @Test
    public void flutterMoreDialogActsOnItsUser() throws Exception {
        AppSession.login();
        Peer first = Peer.login("13911112222");
        Peer second = Peer.login("13911113333");
        AppSession.dart("personal_more", Collections.singletonMap("userid", first.id));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        // Lets the first report finish before a second dialog opens.
        waitToast("举报成功，我们会尽快处理");
        AppSession.dart("personal_more", Collections.singletonMap("userid", second.id));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        // Both reports show the same toast text, so the wait counts reports instead; the second
        // must name the second user, not the one from the first dialog.
        AppSession.waitFor(() -> Users.reports().size() >= 2);
        assertEquals(second.id, Users.reports().get(1)[1]);
    }

    /** Self-guards: blocking oneself sends nothing. */
    @Test
    public void selfGuardsAndRefusals() throws Exception {
        Activity main = AppSession.login();
        String self = UserCache.getInstance().getCache().userid;
        // The dialog is raised for the logged-in user's own id.
        AppSession.dart("personal_more", Collections.singletonMap("userid", self));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_black).performClick();
        assertEquals(main.getString(R.string.black_self_tip), waitToast(main.getString(R.string.black_self_tip)));
        // The user's black list on the server must stay empty.
        assertTrue(Accounts.ids(Accounts.user(self), "black_ids").isEmpty());
    }

    /** The user page shows the gifts the user received (gift wall) and his voice introduction, as the server keeps them. */
    @Test
    public void userPageShowsGiftWallAndVoiceIntroduction() throws Exception {
        Activity main = AppSession.login();
        Peer anchor = Peer.login("13911112222");
        Peer fan = Peer.login("13911113333");
        Accounts.addBalance(fan.id, 100);
        // An api_code of "200" is what marks the call as accepted.
        assertEquals("200", fan.call("v6/person/sendgift", "giftid=2&giftnum=1&touserid=" + anchor.id).get("api_code").getAsString());
        // Saving a voice file path and its length on the profile is what gives the page a voice
        // introduction.
        assertEquals("200", anchor.call("v6/users/save", "radio_intro=/static_data/voice1.mp3&radio_time=5").get("api_code").getAsString());
        Intent intent = new Intent();
        intent.putExtra("USERID", anchor.id);
        ActivityRouter.getActivity("OTOUSERINFOACTIVITY").start(main, intent);
        Activity page = AppSession.open(AppSession.nextScreen(main));
        ViewGroup wall = page.findViewById(R.id.ugfitListView);
        // One gift was sent, so the wall holds one entry.
        assertTrue(AppSession.waitFor(() -> wall.getChildCount() == 1));
        assertTrue(AppSession.waitFor(() -> page.findViewById(R.id.userVoiceView).getVisibility() == View.VISIBLE));
    }

    /** A user given two kinds of gifts while his page is open: pulled down, his wall shows both; a tap on it lists them. */
    @Test
    public void giftWallOpensTheGiftsReceived() throws Exception {
        Activity main = AppSession.login();
        Peer anchor = Peer.login("13911112222");
        Peer fan = Peer.login("13911113333");
        Intent intent = new Intent();
        intent.putExtra("USERID", anchor.id);
        ActivityRouter.getActivity("OTOUSERINFOACTIVITY").start(main, intent);
        Activity page = AppSession.open(AppSession.nextScreen(main));
        // Waiting for the name means the page's first load is done, so the gifts sent next can
        // only appear through a refresh.
        assertEquals("139****2222", waitText(page, R.id.tv_name, "139****2222"));
        Accounts.addBalance(fan.id, 110);
        assertEquals("200", fan.call("v6/person/sendgift", "giftid=1&giftnum=1&touserid=" + anchor.id).get("api_code").getAsString());
        assertEquals("200", fan.call("v6/person/sendgift", "giftid=2&giftnum=1&touserid=" + anchor.id).get("api_code").getAsString());
        PullLayout pull = page.findViewById(R.id.pullView); // the user pulls the page down, to refresh it
        // A press at y=100, a move to y=900 and a release feed PullLayout an 800-pixel downward
        // drag.
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 900, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 900, 0));
        ViewGroup wall = page.findViewById(R.id.ugfitListView);
        // Also waits until both pictures have loaded, since colour is null until then.
        assertTrue(AppSession.waitFor(() -> wall.getChildCount() == 2
                && colour((ImageView) wall.getChildAt(0)) != null && colour((ImageView) wall.getChildAt(1)) != null));
        Integer car = colour((ImageView) wall.getChildAt(0));
        Integer rose = colour((ImageView) wall.getChildAt(1));
        assertNotEquals(car, rose); // each gift its own picture
        // A tap on the wall must open UserGiftListActivity.
        wall.performClick();
        Activity gifts = AppSession.open(AppSession.nextScreen(page, UserGiftListActivity.class));
        RecyclerView list = gifts.findViewById(R.id.rv_list);
        assertTrue(AppSession.waitFor(() -> {
            // Measured and laid out by hand at 480x800 on every poll, so the RecyclerView has
            // children once its rows arrive.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 2 && colour(list.getChildAt(0).findViewById(R.id.iv_gift)) != null
                    && colour(list.getChildAt(1).findViewById(R.id.iv_gift)) != null;
        }));
        // The list keeps the wall's order: car first, then rose, with the same pictures as the
        // wall.
        assertEquals("跑车", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("玫瑰", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(car, colour(list.getChildAt(0).findViewById(R.id.iv_gift)));
        assertEquals(rose, colour(list.getChildAt(1).findViewById(R.id.iv_gift)));
    }

    /** The colour in the middle of the picture an image view shows, or null while it shows none loaded. */
    private static Integer colour(ImageView view) {
        // A missing or still-unloaded picture has no BitmapDrawable, which gives null.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The centre pixel, e.g. (50, 30) for a 100x60 bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** An anchor with two guards and three kinds of gifts: his page fits all of them, whether the answers come before its first layout or after it. */
    @Test
    public void guardRowAndGiftWallFitTheirWidth() throws Exception {
        Activity main = AppSession.login();
        Peer anchor = Peer.login("13911112222");
        Peer fan = Peer.login("13911113333");
        Peer otherFan = Peer.login("13911114444");
        // The first fan pays for a guard and three gifts, the other fan for a guard only.
        Accounts.addBalance(fan.id, 3000 + 1110);
        Accounts.addBalance(otherFan.id, 3000);
        assertEquals("200", fan.call("ajax/buy_guard.php", "type=1&guard_userid=" + anchor.id).get("api_code").getAsString());
        assertEquals("200", otherFan.call("ajax/buy_guard.php", "type=1&guard_userid=" + anchor.id).get("api_code").getAsString());
        for (String gift : new String[] {"1", "2", "3"}) {
            assertEquals("200", fan.call("v6/person/sendgift", "giftnum=1&giftid=" + gift + "&touserid=" + anchor.id).get("api_code").getAsString());
        }
        Intent intent = new Intent();
        intent.putExtra("USERID", anchor.id);
        ActivityRouter.getActivity("OTOUSERINFOACTIVITY").start(main, intent);
        Intent opened = AppSession.nextScreen(main);
        // Built without visible(), so the page is not laid out when the server's answers arrive.
        ActivityController<UserInfoActivity> answersFirst = Robolectric.buildActivity(UserInfoActivity.class, opened);
        Activity page = answersFirst.create().start().postCreate(null).resume().get();
        ViewGroup wall = page.findViewById(R.id.ugfitListView);
        ViewGroup guards = page.findViewById(R.id.ugListView);
        // Children present here were added before any layout pass.
        assertTrue(AppSession.waitFor(() -> wall.getChildCount() > 0 && guards.getChildCount() > 0)); // answered, not laid out yet
        // visible() attaches the window, so layout runs after the answers.
        answersFirst.visible();
        // Three children in the guard row: two guard images and a third text view, as the checks
        // below show.
        assertTrue(AppSession.waitFor(() -> wall.getChildCount() == 3 && guards.getChildCount() == 3));
        page = AppSession.open(opened); // laid out first
        ViewGroup laterWall = page.findViewById(R.id.ugfitListView);
        ViewGroup laterGuards = page.findViewById(R.id.ugListView);
        assertTrue(AppSession.waitFor(() -> laterWall.getChildCount() == 3 && laterGuards.getChildCount() == 3));
        // The first two guard children are images, and the third shows the user_guard_open text.
        assertTrue(laterGuards.getChildAt(0) instanceof ImageView && laterGuards.getChildAt(1) instanceof ImageView);
        assertEquals(page.getString(R.string.user_guard_open), ((TextView) laterGuards.getChildAt(2)).getText().toString());
    }

    /** The 1v1 price a user set on his profile, on his page as another user sees it: a video call dearer than the balance is refused, a free voice call starts. */
    @Test
    public void oneToOneCallsCheckTheBalance() throws Exception {
        Activity main = AppSession.login();
        // The logged-in user sets a price of 120 and its id is kept; the test then logs in again
        // as another account to view that page.
        String anchor = OneToOneJobTest.takesCallsAt(main, "120");
        AppSession.peer("13911112222");
        main = AppSession.relogin(main, "13911112222");
        Intent intent = new Intent();
        intent.putExtra("USERID", anchor);
        ActivityRouter.getActivity("OTOUSERINFOACTIVITY").start(main, intent);
        Activity page = AppSession.open(AppSession.nextScreen(main));
        TextView price = page.findViewById(R.id.tv_price_num);
        // The wait's result is checked by the next assert.
        AppSession.waitFor(() -> "120".equals(price.getText().toString()));
        assertEquals("120", price.getText().toString());
        // Drains screens started earlier, so the next check sees only what the call buttons start.
        while (Shadows.shadowOf(page).getNextStartedActivity() != null) {
            AppSession.settle(1); // screens the home started meanwhile
        }
        page.findViewById(R.id.startcallLL).performClick();
        // The video call is refused with the OTO_tip_6 toast and starts nothing.
        assertEquals(page.getString(R.string.OTO_tip_6), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());
        page.findViewById(R.id.iv_voice_call).performClick();
        Intent call = Shadows.shadowOf(page).getNextStartedActivity();
        // The voice call starts a screen with ONLYVOICE set and a price of "0" plus the balance
        // name.
        assertTrue(call.getBooleanExtra("ONLYVOICE", false));
        assertEquals("0" + TxtCache.getCache(page.getApplication()).balance_name, call.getStringExtra("PRICE"));
    }

    /** A gift from the user page: the server refuses it above the balance, then takes its price and credits the user. */
    @Test
    public void giftFromUserPageChecksTheBalance() throws Exception {
        Activity main = AppSession.login();
        String self = UserCache.getInstance().getCache().userid;
        Peer anchor = Peer.login("13911112222");
        Intent intent = new Intent();
        intent.putExtra("USERID", anchor.id);
        ActivityRouter.getActivity("OTOUSERINFOACTIVITY").start(main, intent);
        Activity page = AppSession.open(AppSession.nextScreen(main));
        // The gift button shows the gift panel inside the page.
        page.findViewById(R.id.sendgiftLL).performClick();
        ViewGroup panel = page.findViewById(R.id.roomgiftRL);
        // The gift list and the send button are found by position inside the panel's first child.
        RecyclerView gifts = (RecyclerView) ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
        TextView send = (TextView) ((ViewGroup) panel.getChildAt(0)).getChildAt(1);
        // A first layout at 480x400 before polling, so the list can hold rows.
        gifts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        gifts.layout(0, 0, 480, 400);
        // Layout is repeated on each poll because the gift rows arrive later.
        AppSession.waitFor(() -> {
            gifts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            gifts.layout(0, 0, 480, 400);
            return gifts.getChildCount() > 0 && Shown.texts(gifts.getChildAt(0)).contains("玫瑰");
        });
        assertTrue(Shown.texts(gifts.getChildAt(0)).contains("玫瑰"));
        gifts.getChildAt(0).performClick();
        send.performClick();
        // With no balance added, the server refuses the gift.
        assertEquals("余额不足", waitToast("余额不足"));
        Accounts.addBalance(self, 15);
        send.performClick();
        // 15 added, 5 left after sending, so the first gift cost 10.
        AppSession.waitFor(() -> Accounts.balance(self) == 5);
        assertEquals(5, Accounts.balance(self));
    }
}
