package com.bratetix.commonapp.module.personalfunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.router.screens.JiaZuListActivity;
import com.bratetix.commonapp.router.screens.MyTaskActivity;
import com.bratetix.commonapp.widget.activity.share.ShareChooseActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.Accounts;
import server.Clans;
import server.Tasks;

/** The tasks ("task" function) and the clans ("clan" function) of the personal function list. */
@RunWith(RobolectricTestRunner.class)
public class TaskClanJobTest {

    /**
     * Runs after each test, even a failing one, so the session never outlives its test.
     */
    @After
    public void tearDown() {
        AppSession.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of the list whose name shows this text, as a user finds it (null while it isn't listed). */
    private static View row(View list, String name) {
        // Scans only direct children and gives the first match. Every child must hold a tv_name
        // view, or text throws a NullPointerException.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            if (name.equals(text(((ViewGroup) list).getChildAt(i), R.id.tv_name))) {
                return ((ViewGroup) list).getChildAt(i);
            }
        }
        return null;
    }

    /** A daily share task: shared from the task's go, it shows done; its reward goes into the balance, once. */
    @Test
    public void shareTaskDoneAndRewardTaken() throws Exception {
        Activity home = AppSession.login();
        // Its 1 and 50 show below as the target and the reward. The task passed true is listed
        // among the daily tasks and the one passed false in the other list.
        String share = Tasks.add("分享直播间", "share", 1, 50, true);
        Tasks.add("发布一条动态", "dynamic", 1, 20, false);
        AppSession.dart("to_function", AppSession.function("task"));
        Intent opened = AppSession.nextScreen(home, MyTaskActivity.class);
        // Built through a controller rather than AppSession.open so the test can pause and resume
        // the screen itself.
        ActivityController<MyTaskActivity> controller = Robolectric.buildActivity(MyTaskActivity.class, opened).setup();
        MyTaskActivity tasks = controller.get();
        View daily = tasks.findViewById(R.id.ll_daily_task);
        assertTrue(AppSession.waitFor(() -> row(daily, "分享直播间") != null && row(tasks.findViewById(R.id.ll_task), "发布一条动态") != null));
        assertEquals("已完成0/1，奖励50金币", text(row(daily, "分享直播间"), R.id.tv_des));
        assertEquals("去完成", text(row(tasks.findViewById(R.id.ll_task), "发布一条动态"), R.id.tv_action));

        // A package under the WeChat client's name is installed so the share sees that client as
        // present.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = SHARE_MEDIA.WEIXIN.clientPackage;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        row(daily, "分享直播间").findViewById(R.id.tv_action).performClick();
        Intent chooser = AppSession.nextScreen(tasks, ShareChooseActivity.class);
        assertEquals(share, chooser.getStringExtra("TASKID"));
        // Paused as it would be when the chooser covers it; the later resume is the screen's
        // return from sharing.
        controller.pause();
        AppSession.open(chooser).findViewById(R.id.wxLL).performClick();
        String userId = UserCache.getInstance().getCache().userid;
        assertTrue(AppSession.waitFor(() -> {
            // Holding the Accounts class monitor keeps this read from overlapping any code
            // synchronized on that class.
            synchronized (Accounts.class) {
                return !Accounts.listField(Accounts.user(userId), "shares").isEmpty();
            }
        }));
        controller.resume();
        // After the resume the finished share shows as 1/1 and its action turns to claiming.
        assertTrue(AppSession.waitFor(() -> "领取".equals(text(row(daily, "分享直播间"), R.id.tv_action))));
        assertEquals("已完成1/1，奖励50金币", text(row(daily, "分享直播间"), R.id.tv_des));

        ShadowToast.reset();
        row(daily, "分享直播间").findViewById(R.id.tv_action).performClick();
        // Claiming gives the 50-coin reward once: the label turns to 已领取 and the server balance is
        // exactly 50.
        assertEquals("领取成功，获得50金币", AppSession.toast());
        assertTrue(AppSession.waitFor(() -> "已领取".equals(text(row(daily, "分享直播间"), R.id.tv_action))));
        assertEquals(50, Accounts.balance(userId));
        // The cached balance is awaited, since it is not necessarily updated at the moment the
        // claim succeeds.
        assertTrue(AppSession.waitFor(() -> "50".equals(UserCache.getInstance().getCache().balance)));
    }

    /** The clans with their medals and members; the user joins one, is refused a second, and quits. */
    @Test
    public void clanJoinAndQuit() throws Exception {
        Activity home = AppSession.login();
        String star = Clans.add("星光家族", "星光", "3");
        Clans.add("月影家族", "月影", "1");
        // The peer joins the first clan before the screen opens, so it starts at 1 member and the
        // other clan at 0.
        String[] other = AppSession.peer("13922220001");
        new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.apiBaseUrl + ApiUrls.ajaxApplyJoinClan)
                .post(new FormBody.Builder().add("token", other[1]).add("clanid", star).build()).build()).execute().close();

        AppSession.dart("to_function", AppSession.function("clan"));
        Activity clans = AppSession.open(AppSession.nextScreen(home, JiaZuListActivity.class));
        View list = clans.findViewById(R.id.ll_clan_list);
        assertTrue(AppSession.waitFor(() -> row(list, "月影家族") != null));
        assertEquals("星光", text(row(list, "星光家族"), R.id.tv_medal));
        assertTrue(row(list, "星光家族").findViewById(R.id.tv_medal).isShown());
        assertEquals("1人", text(row(list, "星光家族"), R.id.tv_num));
        assertEquals("0人", text(row(list, "月影家族"), R.id.tv_num));

        ShadowToast.reset();
        // Joining adds the user to the count, 1 + 1 = 2, and turns the action to 退出.
        row(list, "星光家族").findViewById(R.id.tv_action).performClick();
        assertEquals("加入家族成功", AppSession.toast());
        assertTrue(AppSession.waitFor(() -> "2人".equals(text(row(list, "星光家族"), R.id.tv_num))));
        assertEquals("退出", text(row(list, "星光家族"), R.id.tv_action));

        ShadowToast.reset();
        // A second clan is refused while the user belongs to one.
        row(list, "月影家族").findViewById(R.id.tv_action).performClick();
        assertEquals("您已加入家族，请先退出", AppSession.toast());

        ShadowToast.reset();
        // Quitting takes the count back to 1 and the action back to 加入.
        row(list, "星光家族").findViewById(R.id.tv_action).performClick();
        assertEquals("已退出家族", AppSession.toast());
        assertTrue(AppSession.waitFor(() -> "1人".equals(text(row(list, "星光家族"), R.id.tv_num))));
        assertEquals("加入", text(row(list, "星光家族"), R.id.tv_action));
    }
}
