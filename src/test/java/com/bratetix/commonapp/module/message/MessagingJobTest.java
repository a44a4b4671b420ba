package com.bratetix.commonapp.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.message.activity.MessageMainSingleActivity;
import com.bratetix.commonapp.module.message.activity.NoFriendMessageActivity;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.module.message.sys.SysListActivity;
import com.bratetix.commonapp.router2.ActivityRouter;

import com.bratetix.smack.event.XmppConnectData;

import io.flutter.plugin.common.EventChannel;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.Messages;

/** The messaging jobs, from a user logged in through the app's own login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
        UserCache.getInstance().saveCache(null);
    }

    /** Every text the view tree shows. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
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
        return texts(activity.getWindow().getDecorView());
    }

    /** Lets the app run until the condition holds (or 15 s pass); answers whether it held. */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** The view showing this text, or null. */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the list row (the recycler view's child) that shows this text. */
    static void clickRow(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Logs a new user in (AppSession). Until the launch config hands the app its chat host (the start issue), the
     * chat link is opened as LoginRouter opens it, with the host the stand-in's config names.
     */
    static Activity login() throws Exception {
        Activity home = AppSession.login();
        if (!ApiUrls.imHost.contains(":")) {
            XmppConnectData connect = new XmppConnectData();
            connect.userid = self();
            connect.token = UserCache.getInstance().getCache().token;
            connect.chat_host = "ws://main-host.example:19363";
            connect.smallicon = R.mipmap.ic_launcher;
            connect.largeicon = R.mipmap.ic_launcher;
            EventBus.getDefault().post(connect);
            AppSession.settle(15);
        }
        return home;
    }

    static String self() {
        return UserCache.getInstance().getCache().userid;
    }

    @Test
    public void conversationsListWhatArrivedWithUnreadCountsAndStrangers() throws Exception {
        Activity home = login();
        List<Object> dartGot = new ArrayList<>();
        EventChannel.listenFromDart("com.flutter.blindbox/home", null, new EventChannel.EventSink() {
            public void success(Object event) { dartGot.add(event); }
            public void error(String code, String message, Object details) { }
            public void endOfStream() { }
        });
        Peer b = Peer.register("13800000001").online();
        b.say(self(), "你好A");
        b.say(self(), "在吗");
        // The home's unread badge: two chat messages, nothing else unread.
        assertTrue(dartGot.toString(), until(() -> dartGot.stream().anyMatch(e -> e instanceof Map && "2".equals(((Map<?, ?>) e).get("unread_num")))));

        AppSession.dart("toMsgPage", null);
        Activity list = AppSession.open(AppSession.nextScreen(home));
        assertTrue(list instanceof MessageMainSingleActivity);
        assertTrue(until(() -> texts(list).contains("在吗")));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains(b.name) && shown.contains("2"));

        // B is no friend of A: the strangers screen lists the conversation too.
        ActivityRouter.getActivity(ActivityRouter.NOFRIEND_MSG_ACTIVITY).start(list, null);
        Activity strangers = AppSession.open(AppSession.nextScreen(list));
        assertTrue(strangers instanceof NoFriendMessageActivity);
        assertTrue(until(() -> texts(strangers).contains(b.name)));

        // A row opens its chat.
        clickRow(list, b.name);
        Intent chat = AppSession.nextScreen(list);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(b.id, chat.getStringExtra("USERID"));
    }

    @Test
    public void systemNoticeIsRemindedAndListed() throws Exception {
        Activity home = login();
        AppSession.settle(10);
        Messages.postSystemNotice("系统维护", "今晚十点停服维护");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(until(() -> Shadows.shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "今晚十点停服维护".equals(String.valueOf(n.extras.get(Notification.EXTRA_TEXT))))));

        AppSession.dart("toMsgPage", null);
        Activity list = AppSession.open(AppSession.nextScreen(home));
        assertTrue(until(() -> texts(list).contains("系统维护")));
        clickRow(list, "系统维护");
        Activity sys = AppSession.open(AppSession.nextScreen(list));
        assertTrue(sys instanceof SysListActivity);
        assertTrue(until(() -> texts(sys).contains("今晚十点停服维护")));
    }

    @Test
    public void notificationOfABackgroundMessageOpensItsChat() throws Exception {
        login();
        AppSession.settle(10);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        Shadows.shadowOf(am).setProcesses(List.of(process));

        Peer b = Peer.register("13800000002").online();
        b.say(self(), "晚上一起吃饭");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] shown = new Notification[1];
        assertTrue(until(() -> Shadows.shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "晚上一起吃饭".equals(String.valueOf(n.extras.get(Notification.EXTRA_TEXT))))
                .peek(n -> shown[0] = n).findAny().isPresent()));

        Activity pre = AppSession.open(Shadows.shadowOf(shown[0].contentIntent).getSavedIntent());
        Activity launcher = AppSession.open(AppSession.nextScreen(pre));
        Intent next = AppSession.nextScreen(launcher);
        if (!ChatActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = AppSession.nextScreen(launcher); // the main screen opens first, the chat over it
        }
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(b.id, next.getStringExtra("USERID"));
    }
}
