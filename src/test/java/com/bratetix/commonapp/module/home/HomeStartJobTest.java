package com.bratetix.commonapp.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.js.JsCallActivity;
import com.bratetix.commonapp.module.login.tiaokuan.ForceTiaoKuanActivity;
import com.bratetix.commonapp.module.setting.dialog.LogoutDialog;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.widget.activity.tip.HomeImgTipActivity;

import io.flutter.plugin.common.EventChannel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import server.Accounts;

/** The Flutter home's start-up steps and what it refreshes on each resume. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    private static Map<String, Intent> started(Activity activity) {
        Map<String, Intent> started = new HashMap<>();
        for (Intent i; (i = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.put(i.getComponent().getClassName(), i);
        }
        return started;
    }

    /** The users the app takes into its cache, as its screens hear them. */
    public static class UsersRead {
        final List<String> nicknames = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onUser(NotifyUserData data) {
            nicknames.add(data.userCache.nickname);
        }
    }

    @Test
    public void startUpStepsThenRefreshOnResume() throws Exception {
        Accounts.SETTINGS.put("home_tip", "http://main-host.example/tip/home.png");
        Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        Activity home = AppSession.login();
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LogoutDialog);

        // first launch: the config's home tip (a picture), the notification dialog, the terms to agree
        Map<String, Intent> first = new HashMap<>(AppSession.startUp);
        first.putAll(started(home));
        Intent tip = first.get(HomeImgTipActivity.class.getName());
        assertEquals("http://main-host.example/tip/home.png", tip.getStringExtra("PICPATH"));
        AppSession.open(tip).findViewById(R.id.iv_close).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LogoutDialog);
        Activity terms = AppSession.open(first.get(ForceTiaoKuanActivity.class.getName()));
        terms.onBackPressed();
        assertFalse(terms.isFinishing());
        terms.findViewById(R.id.tv_agree).performClick();
        assertTrue(terms.isFinishing());

        // a later home: the tips are shown once and the terms are agreed
        ShadowDialog.reset();
        String me = UserCache.getInstance().getCache().userid;
        Accounts.setField(me, "nickname", "再次打开");
        UsersRead read = new UsersRead();
        EventBus.getDefault().register(read);
        Activity again = AppSession.open(new Intent(home, HomeFlutterActivity.class));
        Map<String, Intent> later = new HashMap<>();
        // the start steps ran through: their last opens the page JsCallActivity shows, after the tips and the terms
        assertTrue(AppSession.waitFor(() -> {
            later.putAll(started(again));
            return later.containsKey(JsCallActivity.class.getName());
        }));
        assertFalse(later.containsKey(ForceTiaoKuanActivity.class.getName()));
        assertFalse(later.containsKey(HomeImgTipActivity.class.getName()));
        assertNull(ShadowDialog.getLatestDialog());
        // its own start has read the user before the name changes below
        assertTrue(AppSession.waitFor(() -> read.nicknames.contains("再次打开")));

        // on resume: the user is read again from the server, and the unread count goes to the Dart side
        BlockingQueue<Object> events = new LinkedBlockingQueue<>();
        EventChannel.listenFromDart("com.flutter.blindbox/home", null, new EventChannel.EventSink() {
            public void success(Object event) { events.add(event); }
            public void error(String code, String message, Object details) { }
            public void endOfStream() { }
        });
        Accounts.setField(me, "nickname", "改过的名字");
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(again);
        instrumentation.callActivityOnResume(again);
        // the user read on resume is taken in (an answer of an earlier read, still on its way, may come after it)
        assertTrue(AppSession.waitFor(() -> read.nicknames.contains("改过的名字")));
        EventBus.getDefault().unregister(read);
        boolean unread = false;
        for (int i = 0; i < 300 && !unread; i++) {
            AppSession.settle(1);
            for (Object event; (event = events.poll()) != null; ) {
                unread |= "chatMessage".equals(((Map<?, ?>) event).get("action")) && "0".equals(((Map<?, ?>) event).get("unread_num"));
            }
        }
        assertTrue(unread);
    }
}
