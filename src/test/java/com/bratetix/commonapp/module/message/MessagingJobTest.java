/*
 * Drives the app's messaging screens against StandInServer, from a user logged in through the app.
 * It also holds helpers that `ChatSettingsTest` reuses: `end`, `texts`, `until` and `self`. Peers
 * register and talk through `Peer`, screens are reached by reading the intents the app started and
 * opening them with `AppSession`, and conditions are polled while the main looper is drained.
 * `end` runs after each test and clears the user, the user's chat tables and screen subscribers on
 * the shared EventBus, because that state outlives a test. Other helpers put the app in the
 * background and feed a QR code image to the scanner as a camera frame.
 */
package com.bratetix.commonapp.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.chatgroup.ChatGroupHomePageActivity;
import com.bratetix.commonapp.module.message.activity.MessageMainSingleActivity;
import com.bratetix.commonapp.module.message.activity.NoFriendMessageActivity;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.module.message.sys.SysListActivity;
import com.bratetix.commonapp.module.qrcode.MyQRCodeActivity;
import com.bratetix.commonapp.router2.ActivityRouter;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import lib.zxing.ZxingScanView;

import server.Messages;

/** The messaging jobs, from a user logged in through the app's own login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobTest {

    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @After
    public void tearDown() throws Exception {
        end();
    }

    /**
     * Ends a test: stops the stand-in, forgets the user, and unregisters the test's screens and service from the
     * process-wide EventBus, so that the next test's app answers alone.
     */
    static void end() throws Exception {
        // Read before the cache is emptied two lines down, because the database of chat tables is
        // looked up by this id.
        String userid = UserCache.getInstance().getCache().userid;
        AppSession.stop();
        // With no cached user, the next test's login starts from nothing.
        UserCache.getInstance().saveCache(null);
        if (userid != null) { // the device's chat history goes with the test: the next test's users get the same ids
            // The tables are cleared on a separate thread, and `join` waits for it, so they are
            // empty before `end` returns.
            Thread clear = new Thread(() -> com.bratetix.smack.TagSelector.getInstance(RuntimeEnvironment.getApplication()).getDatabase(userid).clearAllTables());
            clear.start();
            clear.join();
        }
        // EventBus keeps its subscribers in this private map; reflection is the only way to list
        // them.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The keys are copied first because `unregister` removes entries from the map being
        // walked.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            // Only screens and services are dropped; any other subscriber stays registered.
            if (subscriber instanceof Activity || subscriber instanceof Fragment || subscriber instanceof Service) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    /** Every text the view tree shows. */
    static List<String> texts(View view) {
        // Walks the tree depth-first, parent before children, and takes every `TextView` whatever
        // its visibility.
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

    /**
     * Starts at the decor view, so texts outside the content view are included too.
     */
    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Lets the app run until the condition holds (or 15 s pass); answers whether it held. */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        // At most 300 checks with a 100 ms sleep after each failed one: about 30 s of sleeping,
        // plus the time spent running the looper.
        for (int i = 0; i < 300; i++) {
            // Runs what other threads posted to the main thread, so the condition sees its effect
            // on the views.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            // Gives background threads, such as network replies, time to move on before the next
            // check.
            Thread.sleep(100);
        }
        return false;
    }

    /** The view showing this text, or null. */
    static View find(View view, String text) {
        // Needs the whole text to match exactly, and returns the first match in depth-first order.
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
        // The text must sit inside a `RecyclerView` row, or the climb below walks off the view
        // tree.
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // Climbs to the row itself, the direct child of the `RecyclerView`, since the click
        // listener is set on the row.
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The texts of every row of a chat's list as its adapter draws them, in view or scrolled out of it. */
    static List<String> rowTexts(Activity chat) {
        // Reads the adapter rather than the laid-out children, so rows outside the screen are
        // counted too.
        androidx.recyclerview.widget.RecyclerView rows = chat.findViewById(R.id.rv_list);
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = rows.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a new holder of its own view type, bound as the `RecyclerView`
            // would bind it; the list's own children are not touched.
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.addAll(texts(holder.itemView));
        }
        return out;
    }

    static String self() {
        // Null before a login has filled the cache.
        return UserCache.getInstance().getCache().userid;
    }

    @Test
    public void conversationsListWhatArrivedWithUnreadCountsAndStrangers() throws Exception {
        Activity home = AppSession.login();
        // Collects every success event sent on the home event channel.
        List<Object> dartGot = new ArrayList<>();
        EventChannel.listenFromDart("com.flutter.blindbox/home", null, new EventChannel.EventSink() {
            public void success(Object event) { dartGot.add(event); }
            public void error(String code, String message, Object details) { }
            public void endOfStream() { }
        });
        // B must be online before it can send.
        Peer b = Peer.register("13800000001").online();
        b.say(self(), "你好A");
        b.say(self(), "在吗");
        // The home's unread badge: two chat messages, nothing else unread.
        assertTrue(dartGot.toString(), until(() -> dartGot.stream().anyMatch(e -> e instanceof Map && "2".equals(((Map<?, ?>) e).get("unread_num")))));

        // The Dart call makes the app start the message list; the next started intent is that
        // screen.
        AppSession.dart("toMsgPage", null);
        Activity list = AppSession.open(AppSession.nextScreen(home));
        assertTrue(list instanceof MessageMainSingleActivity);
        assertTrue(until(() -> texts(list).contains("在吗")));
        List<String> shown = texts(list);
        // B's row must show his name and the unread count of the two messages.
        assertTrue(shown.toString(), shown.contains(b.name) && shown.contains("2"));

        // B is no friend of A: the strangers screen lists the conversation too.
        ActivityRouter.getActivity(ActivityRouter.NOFRIEND_MSG_ACTIVITY).start(list, null);
        Activity strangers = AppSession.open(AppSession.nextScreen(list));
        assertTrue(strangers instanceof NoFriendMessageActivity);
        assertTrue(until(() -> texts(strangers).contains(b.name)));

        // A row opens its chat; a long press offers to remove it.
        clickRow(list, b.name);
        // The click only starts the chat; reading the intent checks its target without opening it.
        Intent chat = AppSession.nextScreen(list);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(b.id, chat.getStringExtra("USERID"));
        // Climbs to B's row in the same way as `clickRow`, but long-presses it instead of
        // clicking.
        View row = find(list.getWindow().getDecorView(), b.name);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // Confirms the removal in the dialog the long press opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(until(() -> !texts(list).contains(b.name)));
    }

    @Test
    public void strangersRowCountsTheirUnreadAndOpensTheirList() throws Exception {
        Activity home = AppSession.login();
        Peer b = Peer.register("13800000039").online();
        b.say(self(), "你好A");
        b.say(self(), "在吗");
        AppSession.dart("toMsgPage", null);
        // The class filter skips any other screen started in between.
        Activity list = AppSession.open(AppSession.nextScreen(home, MessageMainSingleActivity.class));
        // One row holds the strangers: the newest of their words and their unread count.
        assertTrue(until(() -> {
            // Looks for the strangers row by its title resource; the row may not exist yet, so a
            // null result just fails this round.
            View row = find(list.getWindow().getDecorView(), list.getString(R.string.message_nofriend_title));
            while (row != null && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                row = (View) row.getParent();
            }
            // Both texts must be in that one row: the newest message and an unread count of 2.
            return row != null && texts(row).contains("在吗") && texts(row).contains("2");
        }));
        clickRow(list, list.getString(R.string.message_nofriend_title));
        Activity strangers = AppSession.open(AppSession.nextScreen(list, NoFriendMessageActivity.class));
        assertTrue(until(() -> texts(strangers).contains(b.name)));
    }

    @Test
    public void systemNoticeIsRemindedAndListedAndGroupLinesShow() throws Exception {
        Activity home = AppSession.login();
        // The link must be open before the notice is posted, so the notice is sent to it at once.
        AppSession.waitFor(() -> com.bratetix.smack.TagSelector.getInstance(RuntimeEnvironment.getApplication()).webSocket != null
                && com.bratetix.smack.TagSelector.getInstance(RuntimeEnvironment.getApplication()).webSocket.isOpen()); // the app's chat link is up
        Messages.postSystemNotice("系统维护", "今晚十点停服维护");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification whose main text is the notice body; `String.valueOf` makes a missing
        // extra "null", which never matches.
        assertTrue(until(() -> Shadows.shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "今晚十点停服维护".equals(String.valueOf(n.extras.get(Notification.EXTRA_TEXT))))));

        // A group's system line: B makes a group with A, then brings C in.
        Peer b = Peer.register("13800000003").online();
        // C never goes online; the test needs only C's id and name.
        Peer c = Peer.register("13800000004");
        b.send("{\"action\":\"createGroup\",\"member\":\"" + self() + "\"}");
        // `next` waits for the server's reply of that action and reads the new group's id from it.
        String group = b.next("groupCreateSuccess").get("groupid").getAsString();
        AppSession.settle(11); // the server stamps lines in whole seconds: the next one falls after the group's start
        b.send("{\"action\":\"inviteJoinGroup\",\"groupid\":\"" + group + "\",\"member\":\"" + c.id + "\"}");

        AppSession.dart("toMsgPage", null);
        Activity list = AppSession.open(AppSession.nextScreen(home));
        // The group's line shown in the list names C, the member who joined.
        assertTrue(texts(list).toString(), until(() -> texts(list).contains(c.name + "加入了群聊")));
        assertTrue(until(() -> texts(list).contains("系统维护")));
        // Clicking the notice row opens the notice list.
        clickRow(list, "系统维护");
        Activity sys = AppSession.open(AppSession.nextScreen(list));
        assertTrue(sys instanceof SysListActivity);
        assertTrue(until(() -> texts(sys).contains("今晚十点停服维护")));

        // A new notice and a chat make the service ask for the newest notice alone: the open list keeps its page.
        EventBus.getDefault().register(this);
        // A new notice and a chat from B both arrive while the notice list is still open.
        Messages.postSystemNotice("活动通知", "周末双倍经验");
        b.say(self(), "在吗");
        // `onNotices` records only lists marked `isOnlyLast`.
        assertTrue(until(() -> newestNotices.contains("活动通知")));
        // One more pass on the main thread so the list handles the reply before its rows are read.
        ShadowLooper.idleMainLooper();
        // The older notice is still in the adapter, so the answer with only the newest notice left
        // the open page in place.
        assertTrue(rowTexts(sys).contains("今晚十点停服维护"));
    }

    /**
     * Written by the subscriber and read by the polling lambda, which may run on different
     * threads.
     */
    private final List<String> newestNotices = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Subscribe
    public void onNotices(SysMsgListData data) {
        // Skips full lists and empty ones, and keeps the title of the first entry.
        if (data.isOnlyLast && data.list != null && !data.list.isEmpty()) {
            newestNotices.add(data.list.get(0).title);
        }
    }

    @Test
    public void notificationOfABackgroundMessageOpensItsChat() throws Exception {
        // With the app in the background, B's message is expected to show as a notification.
        loginInTheBackground();

        Peer b = Peer.register("13800000002").online();
        b.say(self(), "晚上一起吃饭");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] shown = new Notification[1];
        assertTrue(until(() -> Shadows.shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "晚上一起吃饭".equals(String.valueOf(n.extras.get(Notification.EXTRA_TEXT))))
                .peek(n -> shown[0] = n).findAny().isPresent()));

        // Opens the intent the notification carries as if it were tapped, then follows each screen
        // it starts in turn.
        Activity pre = AppSession.open(Shadows.shadowOf(shown[0].contentIntent).getSavedIntent());
        Activity launcher = AppSession.open(AppSession.nextScreen(pre));
        Intent next = AppSession.nextScreen(launcher);
        if (!ChatActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = AppSession.nextScreen(launcher); // the main screen opens first, the chat over it
        }
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The chat that opens must be the one with B.
        assertEquals(b.id, next.getStringExtra("USERID"));
    }

    @Test
    public void groupSystemLineArrivingInTheBackgroundIsListed() throws Exception {
        Activity home = loginInTheBackground();

        // B makes a group with C, then brings A in: A's first word of the group is its system line (to "G<id>").
        Peer b = Peer.register("13800000005").online();
        Peer c = Peer.register("13800000006");
        // The group starts with B and C only; A is invited afterwards, so A's first message from
        // it is the line about joining.
        b.send("{\"action\":\"createGroup\",\"member\":\"" + c.id + "\"}");
        String group = b.next("groupCreateSuccess").get("groupid").getAsString();
        b.send("{\"action\":\"inviteJoinGroup\",\"groupid\":\"" + group + "\",\"member\":\"" + self() + "\"}");

        AppSession.dart("toMsgPage", null);
        Activity list = AppSession.open(AppSession.nextScreen(home));
        // `rowTexts` reads every row, including rows scrolled out of view, and matches the join
        // line whichever name it holds.
        assertTrue(rowTexts(list).toString(), until(() -> rowTexts(list).stream().anyMatch(t -> t.endsWith("加入了群聊"))));
    }

    @Test
    public void myCodeReadByTheScannerOpensMyUserPage() throws Exception {
        Activity home = AppSession.login();
        HashMap<String, Object> item = new HashMap<>();
        item.put("tag", "qrcode");
        item.put("name", "我的二维码");
        // This item, tagged `qrcode`, makes the app open the user's own code screen.
        AppSession.dart("to_function", Map.of("info", item));
        Activity mine = AppSession.open(AppSession.nextScreen(home));
        ImageView code = mine.findViewById(R.id.iv_code);
        // Waits until the code has been drawn as a bitmap, which `scanned` reads pixel by pixel.
        assertTrue(until(() -> code.getDrawable() instanceof BitmapDrawable));
        Activity call = scanned(home, code);
        Intent page = AppSession.nextScreen(call); // the personal Flutter page, its route naming the user
        // Skips started intents until one carries a `route` extra.
        while (page != null && page.getStringExtra("route") == null) {
            page = AppSession.nextScreen(call);
        }
        // The route must end with the user's own id.
        assertTrue(page + " " + page.getExtras(), String.valueOf(page.getStringExtra("route")).endsWith("&userid=" + self()));
    }

    @Test
    public void groupCodeReadByTheScannerOpensTheGroupHome() throws Exception {
        Activity home = AppSession.login();
        Peer master = Peer.register("13800000023").online();
        master.send("{\"action\":\"createGroup\",\"member\":\"" + self() + "\"}");
        String groupid = master.next("groupCreateSuccess").get("groupid").getAsString();
        // A member's phone shows the group's code: MyQRCodeActivity with the group's id, as openGroupQrCode opens it.
        Activity shown = AppSession.open(new Intent(home, MyQRCodeActivity.class).putExtra("GROUPID", groupid));
        ImageView code = shown.findViewById(R.id.iv_code);
        assertTrue(until(() -> code.getDrawable() instanceof BitmapDrawable));
        Activity call = scanned(home, code);
        // Takes the first started intent of that class, skipping any others started before it.
        Intent page = AppSession.nextScreen(call, ChatGroupHomePageActivity.class);
        assertNotNull(page);
        assertEquals(groupid, page.getStringExtra("GROUPID"));
    }

    /** Logs in, waits for the chat link, then puts the app in the background. */
    static Activity loginInTheBackground() throws Exception {
        // Each step waits on the one before it: login, an open chat link, then the background
        // state.
        Activity home = AppSession.login();
        AppSession.waitFor(() -> com.bratetix.smack.TagSelector.getInstance(RuntimeEnvironment.getApplication()).webSocket != null
                && com.bratetix.smack.TagSelector.getInstance(RuntimeEnvironment.getApplication()).webSocket.isOpen()); // the app's chat link is up
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // The only process reported is the app's own, at background importance, so code asking
        // `ActivityManager` sees the app as not in front.
        Shadows.shadowOf(am).setProcesses(List.of(process));
        return home;
    }

    /** The camera of the scanner (opened from home) shown this code; answers the screen the code's link opens. */
    static Activity scanned(Activity home, ImageView code) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // `getPixels` with a stride of `w` fills the array row by row, one int per pixel.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // NV21 has a luminance byte per pixel followed by half as many chroma bytes: for example,
        // 200×200 gives 40000 + 20000 = 60000 bytes.
        byte[] frame = new byte[w * h * 3 / 2]; // a camera preview frame (NV21) showing the code
        for (int i = 0; i < w * h; i++) {
            // The green channel stands in for brightness, which for a black-and-white code gives 0
            // or 255; only the luminance part is filled, and the chroma part stays zero.
            frame[i] = (byte) ((pixels[i] >> 8) & 0xff);
        }

        // Without this permission the scanner would not reach its camera.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityRouter.getActivity("QRSCANACTIVITY").start(home, null);
        Activity scan = AppSession.open(AppSession.nextScreen(home));
        ZxingScanView scanView = scan.findViewById(R.id.scanView);
        SurfaceView surface = (SurfaceView) scanView.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(surface).getFakeSurfaceHolder();
        // The fake holder never announces a surface by itself, so each callback is told here, from
        // a copy of the list, that the surface exists.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        Field cameraField = ZxingScanView.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        // The scanner's private camera, read by reflection; it is expected to be open once the
        // surface callbacks have run.
        Camera camera = (Camera) cameraField.get(scanView);
        Camera.Parameters parameters = camera.getParameters();
        // The preview size must match the frame's dimensions so the frame is read with the right
        // width and height.
        parameters.setPreviewSize(w, h);
        camera.setParameters(parameters);
        // Hands the frame to the scanner's preview callback as if the camera had delivered it.
        Shadows.shadowOf(camera).invokePreviewCallback(frame);

        Intent link = AppSession.nextScreen(scan);
        while (link != null && !Intent.ACTION_VIEW.equals(link.getAction())) { // screens started are kept app-wide
            link = AppSession.nextScreen(scan);
        }
        assertNotNull(link);
        // Finds the activity that would handle the link, and the next line makes the intent point
        // straight at it so it can be opened.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull(link.toString(), handler);
        link.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        return AppSession.open(link);
    }
}
