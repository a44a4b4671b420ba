/*
 * Tests paid 1v1 calls end to end against the server's Accounts and OneToOne records. takesCallsAt
 * turns the logged-in user into a callee at a price by editing their profile, then waits until the
 * server holds that price. Each test then relogs as a second account, reaching the callee either
 * through userPage or through a chat and call. The first test pays for, rates and logs a short
 * call. The second expects two refusals and a single entry in the log. Camera and microphone are
 * granted before each test, and the session is stopped after.
 */
package com.bratetix.commonapp.module.oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.oto.call.activity.OtoCallActivity;
import com.bratetix.commonapp.module.oto.judge.OtoJudgeActivity;
import com.bratetix.commonapp.module.record.oto.OtoRecordActivity;
import com.bratetix.commonapp.module.room.extra.KickOutTipActivity;
import com.bratetix.commonapp.module.user.PersonalJobTest;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.live.entity.KickOutInfo;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;
import server.OneToOne;

/** 1v1 calls: from a user page or a chat, paid from the balance on the server, rated after, listed in the call log. */
@RunWith(RobolectricTestRunner.class)
public class OneToOneJobTest {
    @Before
    public void grantCameraAndMicrophone() {
        // Granted on the application's shadow before each test, so the call screens run with both
        // permissions already allowed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
    }

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** The app's user (verified) takes 1v1 calls at this price a minute, set on his profile's 1v1 price row; gives his id. */
    public static String takesCallsAt(Activity main, String price) throws Exception {
        String id = UserCache.getInstance().getCache().userid;
        // Set directly on the server's record before the profile screen opens, so the profile
        // loads with it.
        Accounts.setField(id, "person_verify", "3");
        AppSession.dart("my_set", null);
        PersonalJobTest.typeIn(AppSession.open(AppSession.nextScreen(main, EditInfoActivity.class)), R.id.otoPriceLL, price);
        // Waits until the server stores the typed price as onetoone_money, so callers afterwards
        // see it saved.
        assertTrue(AppSession.waitFor(() -> price.equals(Accounts.user(id).get("onetoone_money"))));
        return id;
    }

    private static Activity userPage(Activity main, String id) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("USERID", id);
        ActivityRouter.getActivity("OTOUSERINFOACTIVITY").start(main, intent);
        Activity page = AppSession.open(AppSession.nextScreen(main));
        TextView price = page.findViewById(R.id.tv_price_num);
        // Waits for the shown price to read "10", so this helper only fits callees priced at 10,
        // as both tests set.
        AppSession.waitFor(() -> "10".equals(price.getText().toString()));
        // getNextStartedActivity removes one pending start each time. The loop lets the main
        // thread run once per screen started during opening, until none is left.
        while (Shadows.shadowOf(page).getNextStartedActivity() != null) {
            AppSession.settle(1); // screens the home started meanwhile
        }
        return page;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the user page: the call starts, the server tells the time the balance pays; hanging up pays it, the rating is kept, the log lists it. */
    @Test
    public void videoCallFromUserPageIsPaidRatedAndLogged() throws Exception {
        Activity main = AppSession.login();
        // The first login becomes the callee at 10 a minute.
        String anchor = takesCallsAt(main, "10");
        // A second account, whose element 0 is its id, is funded with 25 before the app relogs as
        // it.
        String self = AppSession.peer("13922220001")[0];
        Accounts.addBalance(self, 25);
        main = AppSession.relogin(main, "13922220001");
        // Confirms the relogged app has read the funded balance before the call is made.
        assertTrue(AppSession.waitFor(() -> "25".equals(UserCache.getInstance().getCache().balance)));

        Activity page = userPage(main, anchor);
        page.findViewById(R.id.startcallLL).performClick();
        // The start button opens an intermediate screen first, and that screen opens
        // OtoCallActivity.
        Activity watch = AppSession.open(AppSession.nextScreen(page));
        Activity call = AppSession.open(AppSession.nextScreen(watch, OtoCallActivity.class));
        assertTrue(AppSession.waitFor(() -> text(call, R.id.tv_time_left).startsWith("剩余时长：")));
        assertEquals("通话中", text(call, R.id.tv_status));
        // 25 at 10 a minute pays floor(25 / 10) = 2 minutes, shown as 00:02:00. A second or two
        // may already have passed, hence 01:59 or 01:58.
        assertTrue(text(call, R.id.tv_time_left), text(call, R.id.tv_time_left).matches("剩余时长：00:0(2:00|1:59|1:58)")); // 25 pays 2 minutes

        AppSession.settle(12); // a talk of a second
        call.findViewById(R.id.tv_hangup).performClick();
        Activity judge = AppSession.open(AppSession.nextScreen(call, OtoJudgeActivity.class));
        // A call of a few seconds costs 10, one minute's price.
        assertTrue(text(judge, R.id.tv_cost), AppSession.waitFor(() -> text(judge, R.id.tv_cost).equals("消费：10")));
        assertTrue(text(judge, R.id.tv_talk_time).startsWith("通话时长：00:00:0"));
        // 25 - 10 = 15 remains for the caller, and the callee, unfunded before, gets the 10.
        assertEquals(15, Accounts.balance(self));
        assertEquals(10, Accounts.balance(anchor));
        // The fourth star is picked, which the server stores as score "4".
        judge.findViewById(R.id.iv_star4).performClick();
        ((EditText) judge.findViewById(R.id.et_comment)).setText("很好");
        judge.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppSession.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("4", OneToOne.scoreOf(self, anchor));

        AppSession.dart("to_function", AppSession.function("callRecords"));
        Activity log = AppSession.open(AppSession.nextScreen(main, OtoRecordActivity.class));
        RecyclerView list = log.findViewById(R.id.rv_list);
        // The log lists the call as lasting one minute, next to the callee's nickname checked
        // below.
        assertTrue(AppSession.waitFor(() -> AppSession.shows(list, "通话1分钟")));
        assertTrue(AppSession.shows(list, (String) Accounts.user(anchor).get("nickname")));
    }

    /** From a chat: the server refuses a call the balance can't pay (to recharge), and one to a user who takes none now; the log shows the first unanswered. */
    @Test
    public void callFromChatRefused() throws Exception {
        Activity main = AppSession.login();
        String anchor = takesCallsAt(main, "10");
        // This caller is never funded, so the first call below is refused for balance.
        AppSession.peer("13922220002");
        main = AppSession.relogin(main, "13922220002");
        Activity page = userPage(main, anchor);
        page.findViewById(R.id.tv_private).performClick();
        Activity chat = AppSession.open(AppSession.nextScreen(page));
        AppSession.settle(20); // the chat reads the other user
        // The refused call's room goes on to KickOutTipActivity, whose KickOutInfo carries the
        // server's message.
        Intent tip = AppSession.nextScreen(call(chat), KickOutTipActivity.class);
        assertEquals("余额不足，请先充值", ((KickOutInfo) tip.getSerializableExtra("KICKOUTINFO")).getMsg());
        // The refusal charges nothing: the balance stays 0.
        assertEquals(0, Accounts.balance(UserCache.getInstance().getCache().userid));

        // Closing the callee's calls on the server gives the second refusal: the call screen
        // finishes with a toast.
        Accounts.setField(anchor, "onetoone_open", "0");
        Activity call = call(chat);
        assertTrue(AppSession.waitFor(call::isFinishing));
        assertEquals("对方暂时无法接听", ShadowToast.getTextOfLatestToast());

        AppSession.dart("to_function", AppSession.function("callRecords"));
        Activity log = AppSession.open(AppSession.nextScreen(main, OtoRecordActivity.class));
        RecyclerView list = log.findViewById(R.id.rv_list);
        assertTrue(AppSession.waitFor(() -> AppSession.shows(list, "通话未接通")));
        // Of the two refused calls, the log holds exactly one entry.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The chat's 1v1 button: the entry screen, then the call room. */
    private static Activity call(Activity chat) throws Exception {
        // The chat's 1v1 button follows the same two-screen path as the user page's call button.
        chat.findViewById(R.id.iv_start_oto).performClick();
        Activity watch = AppSession.open(AppSession.nextScreen(chat));
        return AppSession.open(AppSession.nextScreen(watch, OtoCallActivity.class));
    }
}
