/*
 * Drives the Flutter home's method channel from the Dart side and checks each reply, plus the
 * screen it starts, popped from the Robolectric shadow queue. The two share tests carry a share
 * from the chooser screen through its WEIXIN button to the outgoing text intent. They then poll
 * the in-process server until it records the share: for a video post with an empty room number,
 * and for a live room under the anchor's room number.
 */
package com.bratetix.commonapp.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.module.personalfunc.level.MyLevelActivity;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.PlusFunctionActivity;
import com.bratetix.commonapp.widget.activity.share.ShareChooseActivity;

import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

/** The Flutter home's methods, played from the Dart side, answer and reach their screens. */
@RunWith(RobolectricTestRunner.class)
public class FlutterHomeJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** Whether the server has counted a share by the user for the room ("" for none). */
    private static boolean shared(String userId, String room) {
        // The server's account data lives in this JVM, so the read holds the Accounts class lock
        // and won't interleave with code that takes the same lock.
        synchronized (server.Accounts.class) {
            // A share counts when its roomnumber equals room, so passing "" matches shares
            // recorded with an empty room number, as the video-post test expects.
            return server.Accounts.listField(server.Accounts.user(userId), "shares").stream().anyMatch(share -> room.equals(((Map<?, ?>) share).get("roomnumber")));
        }
    }

    private static Intent started(Activity home) {
        // Each call removes one intent from the shadow's started-activity queue, so the calls must
        // follow the order of the Dart calls that started them.
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void methodsAnswerAndReachTheirScreens() throws Exception {
        Activity home = AppSession.login();
        // the start-up steps' last screen
        assertTrue(AppSession.startUp.containsKey(com.bratetix.commonapp.module.js.JsCallActivity.class.getName()));

        Map<String, Object> level = new HashMap<>();
        level.put("level", "1");
        // This method is checked both for its reply value and for the screen it opens; most others
        // below are only checked for having answered.
        assertEquals("groupCode", AppSession.dart("gotoLevelPage", level).value);
        assertEquals(MyLevelActivity.class.getName(), started(home).getComponent().getClassName());

        Map<String, Object> video = new HashMap<>();
        // The same URL must come back unchanged in the VIDEOPATH extra below.
        video.put("videoUrl", "http://main-host.example/v/1.mp4");
        assertTrue(AppSession.dart("post_video", video).answered);
        Intent play = started(home);
        assertEquals(WatchLiveActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://main-host.example/v/1.mp4", play.getStringExtra("VIDEOPATH"));

        Map<String, Object> user = new HashMap<>();
        user.put("id", "7");
        user.put("haoma", "1007");
        user.put("nickname", "阿七");
        Map<String, Object> post = new HashMap<>();
        post.put("id", "42");
        post.put("user", user);
        Map<String, Object> share = new HashMap<>();
        share.put("detail", post);
        // The post id travels from detail.id into the DYNAMICID extra, so "42" goes in and "42" is
        // expected out.
        assertTrue(AppSession.dart("post_share", share).answered);
        Intent shareIntent = started(home);
        assertEquals(ShareChooseActivity.class.getName(), shareIntent.getComponent().getClassName());
        assertEquals("42", shareIntent.getStringExtra("DYNAMICID"));

        assertTrue(AppSession.dart("publish", new HashMap<>()).answered);
        assertEquals(PlusFunctionActivity.class.getName(), started(home).getComponent().getClassName());
        assertTrue(AppSession.dart("to_personal", Map.of("userid", "7")).answered);
        assertEquals(ReviewPublishFlutterActivity.class.getName(), started(home).getComponent().getClassName());
        // Only the reply is checked here; no started screen is popped for tab 0.
        assertTrue(AppSession.dart("onTabs", Map.of("index", 0)).answered);

        // an unknown name is refused
        MethodChannel.Reply unknown = AppSession.dart("no_such_method", null);
        assertEquals("404", unknown.errorCode);
    }

    /** A video post shared from the home (share mode 4) goes out with its page, and the server counts the share. */
    @Test
    public void sharedVideoPostGoesOutWithItsPageAndTheServerCountsTheShare() throws Exception {
        Activity home = AppSession.login();
        String userId = com.bratetix.commonapp.cache.user.UserCache.getInstance().getCache().userid;
        // Installing a package under the WEIXIN client package name lets package-manager lookups
        // for that client find it, so the chooser's button has an installed target.
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN.clientPackage;
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Map<String, Object> user = new HashMap<>();
        user.put("id", "7");
        user.put("nickname", "阿七");
        Map<String, Object> post = new HashMap<>();
        post.put("id", "42");
        post.put("vod_id", "/vod/42.mp4");
        post.put("user", user);
        Map<String, Object> args = new HashMap<>();
        args.put("detail", post);
        // This post has a vod_id, which is the case that should yield share mode 4.
        AppSession.dart("post_share", args);
        Intent shareIntent = AppSession.nextScreen(home, ShareChooseActivity.class);
        assertEquals(4, shareIntent.getIntExtra("MODE", -1));
        Activity share = AppSession.open(shareIntent);
        share.findViewById(com.bratetix.commonapp.R.id.wxLL).performClick();
        Intent sent = AppSession.nextScreen(share);
        // The shared text must carry the post's page with id 42 and the sharer's own userid as the
        // from parameter.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/iumobile/h5/photo.php?id=42&from=" + userId));
        // The server records the share asynchronously, so this waits instead of checking once.
        assertTrue(AppSession.waitFor(() -> shared(userId, "")));
    }

    /** A room shared from the room (share mode 2) goes out to WeChat with the sharer and the room, and the server counts it for the room. */
    @Test
    public void sharedRoomGoesOutWithTheRoomAndTheServerCountsTheShare() throws Exception {
        Activity home = AppSession.login();
        String userId = com.bratetix.commonapp.cache.user.UserCache.getInstance().getCache().userid;
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN.clientPackage;
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        String[] anchor = AppSession.peer("13922250001");
        // The room number is read straight from the anchor's server-side account (field haoma).
        String room = (String) server.Accounts.user(anchor[0]).get("haoma");
        // The anchor's token starts a show titled "晚间聊天" through the API's startshow action, so
        // the room has a live show to open.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(com.bratetix.commonapp.config.ApiUrls.apiBaseUrl + "iumobile/apis/index.php")
                .post(new okhttp3.FormBody.Builder().add("token", anchor[1]).add("action", "startshow").add("title", "晚间聊天").build()).build()).execute().close();
        // Camera and audio permissions are granted beforehand, so entering the room is not stopped
        // by a permission request.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        // The arguments are wrapped in mutable HashMaps rather than passed as Map.of values
        // directly, so the handler gets a nested "info" map carrying tag gameroom and the room
        // number as url.
        AppSession.dart("to_function", new HashMap<>(Map.of("info", new HashMap<>(Map.of("tag", "gameroom", "url", room)))));
        Activity watch = AppSession.open(AppSession.nextScreen(home, WatchLiveActivity.class));
        // The watch screen is only a step: it starts the actual room screen, which is opened next.
        Activity roomScreen = AppSession.open(AppSession.nextScreen(watch));
        AppSession.waitFor(() -> AppSession.shows(roomScreen.getWindow().getDecorView(), "晚间聊天")); // the room the server answered
        roomScreen.findViewById(com.bratetix.commonapp.R.id.tv_share).performClick();
        Activity share = AppSession.open(AppSession.nextScreen(roomScreen, ShareChooseActivity.class));
        share.findViewById(com.bratetix.commonapp.R.id.wxLL).performClick();
        Intent sent = AppSession.nextScreen(share);
        // The text must name the room twice, in the path and as roomnumber, plus the sharer as
        // userid.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/live/" + room + "?userid=" + userId + "&roomnumber=" + room));
        assertTrue(AppSession.waitFor(() -> shared(userId, room)));
    }
}
