package com.bratetix.commonapp.module.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.dynamic.activity.DynamicDetailActivity;
import com.bratetix.commonapp.module.dynamic.activity.MyDynamicActivity;
import com.bratetix.commonapp.module.dynamic.activity.publish.CommentSettingActivity;
import com.bratetix.commonapp.module.dynamic.activity.publish.PublishTxtActivity;
import com.bratetix.commonapp.module.dynamic.likers.DynamicLikersActivity;
import com.bratetix.commonapp.module.room.PlusFunctionActivity;
import com.bratetix.commonapp.module.room.dialog.VerifyDialog;
import com.bratetix.commonapp.module.user.UserActionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.Accounts;

/** The post jobs as a logged-in user runs them from the Flutter home, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PostsJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
        UserCache.getInstance().saveCache(null); // the next test logs in anew
    }

    /** The Dart side's call, once the screens the main screen opened by itself are set aside. */
    static void dart(Activity main, String method, Object args) {
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // set aside
        }
        AppSession.dart(method, args);
    }

    /** Every text a screen (or a part of it) shows. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static List<String> texts(Activity activity) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // a frame: lists lay out their rows
        return texts(activity.getWindow().getDecorView());
    }

    /** Logs a new user in, whose identity the server has verified (publishing asks for it). */
    static Activity verifiedUser() throws Exception {
        Activity main = AppSession.login();
        Accounts.setField(UserCache.getInstance().getCache().userid, "person_verify", "3");
        new UserActionManager(main.getApplication()).loadUserStatusCheck();
        for (int i = 0; i < 50 && !UserCache.getInstance().getCache().isVerified(); i++) {
            AppSession.settle(1);
        }
        return main;
    }

    /** Publishes a text post the way a user does: Flutter "publish", the text entry, the text screen. */
    static void publishText(Activity main, String text, int commentChoice) throws Exception {
        dart(main, "publish", new HashMap<>());
        Activity plus = AppSession.open(AppSession.nextScreen(main));
        assertTrue(String.valueOf(plus), plus instanceof PlusFunctionActivity);
        plus.findViewById(R.id.txtLL).performClick();
        Activity publish = AppSession.open(AppSession.nextScreen(plus));
        assertTrue(publish instanceof PublishTxtActivity);
        if (commentChoice != 0) {
            publish.findViewById(R.id.publishcommentLL).performClick();
            Intent request = AppSession.nextScreen(publish);
            Activity setting = AppSession.open(request);
            assertTrue(setting instanceof CommentSettingActivity);
            setting.findViewById(commentChoice).performClick();
            setting.findViewById(R.id.tv_submit).performClick();
            ShadowActivity shadow = Shadows.shadowOf(setting);
            Shadows.shadowOf(publish).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        }
        ((EditText) publish.findViewById(R.id.et_text)).setText(text);
        publish.findViewById(R.id.tv_submit).performClick();
        for (int i = 0; i < 100 && !publish.isFinishing(); i++) {
            AppSession.settle(1);
        }
        assertTrue("the text screen closes once the server took the post", publish.isFinishing());
    }

    /** Opens one of the personal function list's entries (Flutter "to_function"). */
    static Activity function(Activity main, String tag, String name) throws Exception {
        Map<String, Object> info = new HashMap<>();
        info.put("tag", tag);
        info.put("name", name);
        Map<String, Object> args = new HashMap<>();
        args.put("info", info);
        dart(main, "to_function", args);
        return AppSession.open(AppSession.nextScreen(main));
    }

    /** Waits until a screen shows a text. */
    static void waitFor(Activity activity, String text) throws Exception {
        for (int i = 0; i < 100 && !texts(activity).contains(text); i++) {
            AppSession.settle(1);
        }
        assertTrue(text + " not in " + texts(activity), texts(activity).contains(text));
    }

    @Test
    public void textPostWithItsCommentSettingStandsInMyPostsAndOpens() throws Exception {
        Activity main = verifiedUser();
        publishText(main, "今天天气很好", R.id.friendLL);
        Activity mine = function(main, "release", "我的动态");
        assertTrue(mine instanceof MyDynamicActivity);
        waitFor(mine, "今天天气很好");

        View row = ((ViewGroup) mine.findViewById(R.id.rv_list)).getChildAt(0);
        row.performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(mine));
        assertTrue(detail instanceof DynamicDetailActivity);
        waitFor(detail, "今天天气很好");
        waitFor(detail, "0人赞过");

        detail.findViewById(R.id.iv_like).performClick();
        waitFor(detail, "1人赞过");
        ((EditText) detail.findViewById(R.id.et_comment)).setText("写得真好");
        detail.findViewById(R.id.tv_publish).performClick();
        waitFor(detail, "写得真好");

        detail.findViewById(R.id.likersLL).performClick();
        Activity likers = AppSession.open(AppSession.nextScreen(detail));
        assertTrue(likers instanceof DynamicLikersActivity);
        waitFor(likers, UserCache.getInstance().getCache().nickname);
    }

    @Test
    public void publishingAsksForTextAndVerificationAndCommentsFollowTheSetting() throws Exception {
        Activity main = AppSession.login();
        dart(main, "publish", new HashMap<>());
        Activity plus = AppSession.open(AppSession.nextScreen(main));
        plus.findViewById(R.id.txtLL).performClick();
        AppSession.settle(5);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VerifyDialog);
        assertEquals("an unverified user gets no text screen", null, Shadows.shadowOf(plus).getNextStartedActivity());

        Accounts.setField(UserCache.getInstance().getCache().userid, "person_verify", "3");
        new UserActionManager(main.getApplication()).loadUserStatusCheck();
        for (int i = 0; i < 50 && !UserCache.getInstance().getCache().isVerified(); i++) {
            AppSession.settle(1);
        }
        dart(main, "publish", new HashMap<>());
        plus = AppSession.open(AppSession.nextScreen(main));
        plus.findViewById(R.id.txtLL).performClick();
        Activity publish = AppSession.open(AppSession.nextScreen(plus));
        publish.findViewById(R.id.tv_submit).performClick();
        AppSession.settle(5);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(!publish.isFinishing());

        publishText(main, "不许评论", R.id.noneLL);
        Activity mine = function(main, "release", "我的动态");
        waitFor(mine, "不许评论");
        ((ViewGroup) mine.findViewById(R.id.rv_list)).getChildAt(0).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(mine));
        waitFor(detail, "不许评论");
        ((EditText) detail.findViewById(R.id.et_comment)).setText("一条评论");
        detail.findViewById(R.id.tv_publish).performClick();
        for (int i = 0; i < 50 && !"该动态禁止评论".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppSession.settle(1);
        }
        assertEquals("该动态禁止评论", ShadowToast.getTextOfLatestToast());
        assertTrue(!texts(detail).contains("一条评论"));
    }
}
