/*
 * Checks the two sign screens against the fake server. The calendar screen opened by the signin
 * function shows the streak and a sign button. The daily screen opened by the router key
 * SIGNACTIVITY shows the round's rewards and signs only after a share. Each test logs in, opens
 * screens through Dart calls or the router, and waits on text the app sets after server replies.
 * The last test checks that a day signed on the calendar is not counted again on the daily screen.
 */
package com.bratetix.commonapp.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.sign.newsign.SignActivity;
import com.bratetix.commonapp.module.sign.oldsign.MySignActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.activity.share.ShareChooseActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * The sign calendar (the "signin" function) and the daily sign of the seven day round (key SIGNACTIVITY, signed once
 * its share is done): today's sign is kept by the server, once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class SignJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void signTodayOnce() throws Exception {
        Activity home = AppSession.login();
        Map<String, Object> function = new HashMap<>();
        function.put("tag", "signin");
        function.put("name", "签到");
        Map<String, Object> args = new HashMap<>();
        args.put("info", function);
        AppSession.dart("to_function", args);
        Activity sign = AppSession.open(AppSession.nextScreen(home, MySignActivity.class));
        TextView status = sign.findViewById(R.id.tv_status);
        TextView tip = sign.findViewById(R.id.tv_tip);
        // The tip is filled only after the server replies, so the test waits for any text.
        AppSession.waitFor(() -> tip.getText().length() > 0);
        assertEquals("已连续签到0天", tip.getText().toString());
        assertEquals(sign.getString(R.string.Sign_txt_1), status.getText().toString());
        // A second calendar is opened before signing, so a repeat sign can be tried later from a
        // screen that still offers it.
        AppSession.dart("to_function", args);
        Activity earlier = AppSession.open(AppSession.nextScreen(home, MySignActivity.class));
        AppSession.waitFor(() -> ((TextView) earlier.findViewById(R.id.tv_tip)).getText().length() > 0);

        status.performClick();
        // The streak goes from 0 to 1 once the server accepts the sign.
        AppSession.waitFor(() -> "已连续签到1天".contentEquals(tip.getText()));
        assertEquals("已连续签到1天", tip.getText().toString());
        assertEquals(sign.getString(R.string.Sign_txt_9), status.getText().toString());
        RecyclerView calendar = sign.findViewById(R.id.rv_calendar);
        // Laid out by hand because no layout pass runs. The loop below then searches the date
        // cells for today.
        calendar.measure(0, 0);
        calendar.layout(0, 0, 1080, 3000);
        String today = String.valueOf(LocalDate.now().getDayOfMonth());
        boolean marked = false;
        for (int i = 0; i < calendar.getChildCount(); i++) {
            TextView date = calendar.getChildAt(i).findViewById(R.id.tv_date);
            // A cell counts only if its text equals today's day of the month and it is selected.
            marked |= today.contentEquals(date.getText()) && date.isSelected();
        }
        assertTrue(marked);

        // a calendar opened before the sign still offers it; the server refuses a second sign today
        earlier.findViewById(R.id.tv_status).performClick();
        // The server's refusal arrives as a toast after its reply, hence the wait.
        AppSession.waitFor(() -> "今天已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("今天已签到", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailySignAfterShare() throws Exception {
        Activity home = AppSession.login();
        ActivityRouter.getActivity("SIGNACTIVITY").start(home, null);
        Activity sign = AppSession.open(AppSession.nextScreen(home, SignActivity.class));
        TextView status = sign.findViewById(R.id.tv_status);
        TextView button = sign.findViewById(R.id.tv_btn);
        TextView sixth = sign.findViewById(R.id.tv_6);
        // The reward cells fill after the server replies: cell 1 shows 10 and cell 6 shows 60.
        assertTrue(AppSession.waitFor(() -> "60".contentEquals(sixth.getText())));
        assertEquals("10", ((TextView) sign.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("签到", status.getText().toString());

        // Tapping sign does not sign yet. It turns the button into a share prompt.
        status.performClick();
        assertEquals("分享签到", button.getText().toString());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = SHARE_MEDIA.WEIXIN.clientPackage;
        // WeChat is installed in the package manager so the share screen can offer it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        button.performClick();
        Activity share = AppSession.open(AppSession.nextScreen(sign, ShareChooseActivity.class));
        share.findViewById(R.id.wxLL).performClick();
        // After the WeChat share the button reads 完成 and the status reads 已签到.
        assertTrue(AppSession.waitFor(() -> "完成".contentEquals(button.getText())));
        assertEquals("已签到", status.getText().toString());

        // the server keeps today's sign: the screen opened again shows it signed
        ActivityRouter.getActivity("SIGNACTIVITY").start(home, null);
        Activity again = AppSession.open(AppSession.nextScreen(home, SignActivity.class));
        TextView againStatus = again.findViewById(R.id.tv_status);
        assertTrue(AppSession.waitFor(() -> "已签到".contentEquals(againStatus.getText())));
    }

    @Test
    public void aTapOnTheDailySignAfterTodaysSignAddsNoDay() throws Exception {
        Activity home = AppSession.login();
        Map<String, Object> function = new HashMap<>();
        function.put("tag", "signin");
        function.put("name", "签到");
        Map<String, Object> args = new HashMap<>();
        args.put("info", function);
        AppSession.dart("to_function", args);
        Activity calendar = AppSession.open(AppSession.nextScreen(home, MySignActivity.class));
        TextView tip = calendar.findViewById(R.id.tv_tip);
        AppSession.waitFor(() -> tip.getText().length() > 0);
        calendar.findViewById(R.id.tv_status).performClick();
        assertTrue(AppSession.waitFor(() -> "已连续签到1天".contentEquals(tip.getText())));

        ActivityRouter.getActivity("SIGNACTIVITY").start(home, null);
        Activity sign = AppSession.open(AppSession.nextScreen(home, SignActivity.class));
        TextView status = sign.findViewById(R.id.tv_status);
        TextView button = sign.findViewById(R.id.tv_btn);
        assertTrue(AppSession.waitFor(() -> "已签到".contentEquals(status.getText())));
        // The button text is saved so the test can check that the tap on an already signed day
        // changes nothing.
        String shown = button.getText().toString();
        status.performClick();
        assertEquals(shown, button.getText().toString());
    }
}
