/*
 * Exercises the Settings screen opened by the setting function. It covers the push, privacy and
 * account protection switches, then the help questions and the feedback form. Switch states are
 * checked against the logged-in user's record on the fake server. The helper me reads that record
 * from Accounts by the cached user id, and until polls a condition while letting AppSession
 * settle. The second test logs in through QQ with no mobile bound and checks that protection is
 * refused and turned back.
 */
package com.bratetix.commonapp.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.login.login.LoginActivity;
import com.bratetix.commonapp.module.setting.help.FeedBackActivity;
import com.bratetix.commonapp.module.setting.help.HelpActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import server.Accounts;
import server.Settings;

/** Settings (the "setting" function): the switches saved on the server, help and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    private static Map<String, Object> me() {
        // Reads the server's record on every call, so each poll sees the latest stored values.
        return Accounts.user(UserCache.getInstance().getCache().userid);
    }

    /**
     * Polls at most 300 times, calling settle(1) between checks. It returns quietly on timeout, so
     * callers still assert the result.
     */
    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            AppSession.settle(1);
        }
    }

    @Test
    public void switchesHelpAndFeedback() throws Exception {
        Settings.addQuestion("1", "账号问题", "怎么修改昵称", "http://main-host.example/help/nickname.html");
        Activity home = AppSession.login();
        Map<String, Object> function = new HashMap<>();
        function.put("tag", "setting");
        function.put("name", "设置");
        Map<String, Object> args = new HashMap<>();
        args.put("info", function);
        AppSession.dart("to_function", args);
        Activity setting = AppSession.open(AppSession.nextScreen(home, SettingActivity.class));

        // push off and privacy on, kept by the server
        SwitchButton push = setting.findViewById(R.id.sb_push);
        // Push starts on for a freshly logged-in user.
        assertTrue(push.isChecked());
        push.performClick();
        // The switchs map appears on the user once the push change reaches the server, and a
        // push_on of 0 means off.
        until(() -> me().get("switchs") != null);
        assertEquals("0", ((Map<?, ?>) me().get("switchs")).get("push_on"));
        assertFalse(push.isChecked());
        SwitchButton privacy = setting.findViewById(R.id.sb_private);
        privacy.performClick();
        until(() -> "1".equals(me().get("privacy")));
        assertEquals("1", me().get("privacy"));

        // protect: on with the mobile bound; refused (and rolled back) once the server has no mobile for the user
        SwitchButton protect = setting.findViewById(R.id.sb_account_protect);
        protect.performClick();
        // Protection is turned on and then off again, each time waiting for the server to store 1
        // and then 0.
        until(() -> "1".equals(me().get("protect")));
        protect.performClick();
        until(() -> "0".equals(me().get("protect")));
        // Emptying the user's oauths leaves the server with no mobile for the user, so the next
        // tap must be refused.
        Accounts.setField(UserCache.getInstance().getCache().userid, "oauths", new ArrayList<>());
        protect.performClick();
        until(() -> "请先绑定手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        // The refused switch is turned back off, and the stored value stays 0.
        assertFalse(protect.isChecked());
        assertEquals("0", me().get("protect"));

        // help: the server's questions; one opens its page
        setting.findViewById(R.id.helpLL).performClick();
        Activity help = AppSession.open(AppSession.nextScreen(setting, HelpActivity.class));
        RecyclerView questions = help.findViewById(R.id.rv_questions);
        until(() -> questions.getAdapter().getItemCount() > 0);
        // Laid out by hand because Robolectric runs no layout pass. Without this, the list has no
        // child views to read.
        questions.measure(0, 0);
        questions.layout(0, 0, 1080, 2000);
        assertEquals("怎么修改昵称", ((TextView) questions.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("账号问题", ((TextView) questions.getChildAt(0).findViewById(R.id.tv_type)).getText().toString());
        questions.getChildAt(0).performClick();
        // The question's page starts in a new activity, with its address in the URL extra.
        Intent page = Shadows.shadowOf(help).getNextStartedActivity();
        assertEquals("http://main-host.example/help/nickname.html", page.getStringExtra("URL"));

        // feedback: an empty text is refused on the screen; a text reaches the server, and the screen closes
        help.findViewById(R.id.tv_feedback).performClick();
        Activity feedback = AppSession.open(AppSession.nextScreen(help, FeedBackActivity.class));
        feedback.findViewById(R.id.tv_submit).performClick();
        // An empty text is refused with the field's hint shown as the toast.
        assertEquals(feedback.getString(R.string.feedback_et_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_what)).setText("直播间太卡了");
        feedback.findViewById(R.id.tv_submit).performClick();
        until(feedback::isFinishing);
        assertTrue(feedback.isFinishing());
        // FEEDBACK holds what the fake server received, and its first entry carries the submitted
        // text.
        assertEquals("直播间太卡了", Settings.FEEDBACK.get(0).get("text"));
    }
    @Test
    public void protectIsTurnedBackForAUserWithoutAMobile() throws Exception {
        // A QQ user, who has bound no mobile
        PackageInfo qq = new PackageInfo();
        qq.packageName = SHARE_MEDIA.QQ.clientPackage;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        // QQ sign-in data is seeded into the sign-in table, and the QQ client is installed just
        // above so the QQ login can find it.
        UMShareAPI.SIGNED_IN.put(SHARE_MEDIA.QQ, new HashMap<>(Map.of("unionid", "qq-union-9", "openid", "qq-open-9",
                "accessToken", "qq-token", "name", "企鹅用户", "iconurl", "http://main-host.example/static_data/none.png", "gender", "1")));
        try {
            LoginActivity login = AppSession.loginScreen();
            // The clause box is ticked before the QQ login is tapped.
            login.findViewById(R.id.iv_clause_status).performClick();
            login.findViewById(R.id.qqLL).performClick();
            Activity home = AppSession.open(AppSession.nextScreen(login, HomeFlutterActivity.class));
            AppSession.dart("to_function", AppSession.function("setting"));
            Activity setting = AppSession.open(AppSession.nextScreen(home, SettingActivity.class));
            SwitchButton protect = setting.findViewById(R.id.sb_account_protect);
            // Earlier toasts are cleared, so the toast read below can only come from this tap.
            ShadowToast.reset();
            protect.performClick();
            assertEquals("请先绑定手机号", AppSession.toast());
            assertFalse(protect.isChecked());
            // The stored protect value is only checked not to be 1, since it may be missing for
            // this user.
            assertFalse("1".equals(me().get("protect")));
        } finally {
            // The sign-in table is static, so it is emptied even when an assertion fails.
            UMShareAPI.SIGNED_IN.clear();
        }
    }
}
