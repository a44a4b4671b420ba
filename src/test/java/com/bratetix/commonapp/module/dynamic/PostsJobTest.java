/*
 * Exercises the app's post features end to end under Robolectric, as a logged-in user would use
 * them. Each test logs in through AppSession, reaches a native screen through a Dart-side method
 * call, a router key or an explicit intent, clicks views, and then checks the screen's texts,
 * toasts and dialogs, or what the server keeps. The helpers share the work: dart clears screens
 * already started, texts walks the view tree after running a frame, refreshUser polls the user
 * status until a condition holds, and server sends form-encoded requests and returns their JSON.
 * Server state is also read and set directly through Accounts and Posts, and otherUser creates the
 * other accounts.
 */
package com.bratetix.commonapp.module.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.util.BitmapLoader;
import com.bratetix.commonapp.module.dynamic.activity.DynamicDetailActivity;
import com.bratetix.commonapp.module.dynamic.activity.MyDynamicActivity;
import com.bratetix.commonapp.module.dynamic.activity.publish.CommentSettingActivity;
import com.bratetix.commonapp.module.dynamic.activity.publish.PublishTxtActivity;
import com.bratetix.commonapp.module.dynamic.likers.DynamicLikersActivity;
import com.bratetix.commonapp.module.room.PlusFunctionActivity;
import com.bratetix.commonapp.module.room.dialog.VerifyDialog;
import com.bratetix.commonapp.module.user.UserActionManager;

import com.bratetix.commonapp.module.dynamic.comments.CommentsResultData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import java.util.concurrent.atomic.AtomicInteger;

import server.Accounts;
import android.app.Dialog;
import android.widget.CheckBox;
import com.bratetix.commonapp.widget.activity.share.ShareChooseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import server.Posts;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.module.tagdynamic.fragment.TagLiveFragment;
import java.net.URI;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import com.bratetix.commonapp.module.dynamic.activity.publish.PublishPicActivity;
import com.bratetix.commonapp.module.dynamic.activity.publish.TagSelectDialog;
import com.bratetix.commonapp.widget.activity.imagecrop.ClipImageActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiImageCropActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonbase.config.StoragePaths;
import java.io.File;
import java.nio.file.Files;
import com.bratetix.commonapp.module.dynamic.activity.FavVideoListActivity;
import com.bratetix.commonapp.module.dynamic.shoufei.PayDialog;
import com.bratetix.commonapp.module.room.viewer.video.VideoViewerActivity;

/** The post jobs as a logged-in user runs them from the Flutter home, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PostsJobTest {

    /**
     * Every test opens its own session with AppSession.login or verifiedUser. JUnit runs this
     * after each test, whether it passed or failed, so that session is stopped before the next
     * test logs in.
     */
    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** The Dart side's call, once the screens the main screen opened by itself are set aside. */
    static void dart(Activity main, String method, Object args) {
        // getNextStartedActivity removes each intent it returns. Draining the queue here means the
        // next screen read from main afterwards is the one this Dart call started, not one the
        // main screen started by itself during login or resume.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // set aside
        }
        AppSession.dart(method, args);
    }

    /** Every text a screen (or a part of it) shows. */
    static List<String> texts(View view) {
        // The tree is walked depth-first, parent before children. Visibility is checked only on
        // the TextView itself, not on its ancestors, so a visible TextView inside a hidden group
        // is still collected. EditText and Button are TextViews, so typed text and button labels
        // are included too.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        // Groups are always descended, whether or not they are TextViews themselves.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static List<String> texts(Activity activity) {
        // Because waitFor polls call this repeatedly, each poll also moves the main looper's clock
        // forward by 20 ms. That lets delayed callbacks and responses arrive while the test waits.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // a frame: lists lay out their rows
        return texts(activity.getWindow().getDecorView());
    }

    /** Logs a new user in, whose identity the server has verified (publishing asks for it). */
    static Activity verifiedUser() throws Exception {
        Activity main = AppSession.login();
        // The flag is set on the server's record for the cached user id. The app only sees it
        // after it fetches the user again, which refreshUser does next.
        Accounts.setField(UserCache.getInstance().getCache().userid, "person_verify", "3");
        refreshUser(main);
        // refreshUser gives up silently after 30 rounds, so this assert is what fails the test
        // when verification never reached the cache.
        assertTrue(UserCache.getInstance().getCache().isVerified());
        return main;
    }

    /** The app asks for its user again (as the main screen does on resume) until it has what the server keeps. */
    static void refreshUser(Activity main) throws Exception {
        // The default condition is verification. That suits verifiedUser and the
        // unverified-then-verified path in the publishing test.
        refreshUser(main, () -> UserCache.getInstance().getCache().isVerified());
    }

    static void refreshUser(Activity main, java.util.function.BooleanSupplier done) throws Exception {
        // The condition is checked before each request. If it already holds, no request is made.
        // The loop runs at most 30 requests, each followed by settle(10), and returns without
        // error if the condition never holds.
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            // A fresh UserActionManager is built on each round from the activity's Application,
            // and its status check is what updates UserCache.
            new UserActionManager(main.getApplication()).loadUserStatusCheck();
            AppSession.settle(10);
        }
    }

    /** Publishes a text post the way a user does: Flutter "publish", the text entry, the text screen. */
    static void publishText(Activity main, String text, int commentChoice) throws Exception {
        // commentChoice 0 keeps the screen's default comment setting. Any other value is the id of
        // a view on the comment setting screen, for example R.id.friendLL or R.id.noneLL.
        dart(main, "publish", new HashMap<>());
        Activity plus = AppSession.open(AppSession.nextScreen(main));
        assertTrue(String.valueOf(plus), plus instanceof PlusFunctionActivity);
        // txtLL is the text entry of the "+" menu. For an unverified user it opens a VerifyDialog
        // instead of a screen, which is why callers verify first.
        plus.findViewById(R.id.txtLL).performClick();
        Activity publish = AppSession.open(AppSession.nextScreen(plus));
        assertTrue(publish instanceof PublishTxtActivity);
        if (commentChoice != 0) {
            publish.findViewById(R.id.publishcommentLL).performClick();
            Intent request = AppSession.nextScreen(publish);
            Activity setting = AppSession.open(request);
            assertTrue(setting instanceof CommentSettingActivity);
            // The choice is clicked before submit, so the result the setting screen sets carries
            // it.
            setting.findViewById(commentChoice).performClick();
            setting.findViewById(R.id.tv_submit).performClick();
            ShadowActivity shadow = Shadows.shadowOf(setting);
            // The setting screen's result code and intent are read from its shadow and handed to
            // the publish screen the way onActivityResult would get them. Without this step the
            // publish screen never learns the choice.
            Shadows.shadowOf(publish).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        }
        ((EditText) publish.findViewById(R.id.et_text)).setText(text);
        publish.findViewById(R.id.tv_submit).performClick();
        // The boolean that waitFor returns is not used here. The assert below fails with the
        // message if the screen is still open.
        AppSession.waitFor(publish::isFinishing);
        assertTrue("the text screen closes once the server took the post", publish.isFinishing());
    }

    /** Opens one of the personal function list's entries (Flutter "to_function"). */
    static Activity function(Activity main, String tag) throws Exception {
        // AppSession.function turns the entry's tag, for example "release", "video_fav", "playlet"
        // or "dynamic_collect", into the arguments the Dart side sends.
        dart(main, "to_function", AppSession.function(tag));
        return AppSession.open(AppSession.nextScreen(main));
    }

    /** Waits until a screen shows a text. */
    static void waitFor(Activity activity, String text) throws Exception {
        // Each poll runs a frame through texts(activity). That lets list rows that arrive later
        // get laid out before the check.
        AppSession.waitFor(() -> texts(activity).contains(text));
        assertTrue(text + " not in " + texts(activity), texts(activity).contains(text));
    }

    @Test
    public void textPostWithItsCommentSettingStandsInMyPostsAndOpens() throws Exception {
        Activity main = verifiedUser();
        // R.id.friendLL is passed as commentChoice, so the comment setting screen is opened and
        // its friend entry clicked before the text is submitted.
        publishText(main, "今天天气很好", R.id.friendLL);
        Activity mine = function(main, "release");
        assertTrue(mine instanceof MyDynamicActivity);
        waitFor(mine, "今天天气很好");

        // Row 0 is the first row the list laid out. The user was just logged in and has published
        // only this post, so that row is the post.
        View row = ((ViewGroup) mine.findViewById(R.id.rv_list)).getChildAt(0);
        row.performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(mine));
        assertTrue(detail instanceof DynamicDetailActivity);
        waitFor(detail, "今天天气很好");
        // The like count text is checked before any tap, so the later change to the one-like text
        // is known to come from this tap.
        waitFor(detail, "0人赞过");
        // A tap counts once the screen knows whether it likes or unlikes: its icon shows that state.
        ImageView like = detail.findViewById(R.id.iv_like);
        Bitmap notLiked = BitmapLoader.getInstance().getBitmap(R.drawable.like_no);
        // The comparison is by identity. The wait only ends when the ImageView's BitmapDrawable
        // holds the very Bitmap object that BitmapLoader returns for like_no.
        AppSession.waitFor(() -> like.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) like.getDrawable()).getBitmap() == notLiked);

        like.performClick();
        waitFor(detail, "1人赞过");
        ((EditText) detail.findViewById(R.id.et_comment)).setText("写得真好");
        detail.findViewById(R.id.tv_publish).performClick();
        waitFor(detail, "写得真好");

        // The likers list is opened from the detail screen after the like. The only liker should
        // be the logged-in user, whose cached nickname is the expected text.
        detail.findViewById(R.id.likersLL).performClick();
        Activity likers = AppSession.open(AppSession.nextScreen(detail));
        assertTrue(likers instanceof DynamicLikersActivity);
        waitFor(likers, UserCache.getInstance().getCache().nickname);
    }

    /** Opens the "+" menu of the Flutter home from a topic's page ("publish" with the topic). */
    static Activity plusUnderTopic(Activity main) throws Exception {
        // The map has the keys the Dart side sends for a topic. The same "7" and topic name are
        // later expected back in the result intent or on the new post.
        Map<String, Object> topic = new HashMap<>();
        topic.put("tag_id", "7");
        topic.put("tag_name", "旅行日记");
        dart(main, "publish", topic);
        return AppSession.open(AppSession.nextScreen(main));
    }

    @Test
    public void takingAVideoUnderATopicHandsTheTopicBack() throws Exception {
        Activity plus = plusUnderTopic(verifiedUser());
        plus.findViewById(R.id.videoLL).performClick();
        plus.findViewById(R.id.tv_take_video).performClick();
        // This is asserted at once, with no wait, so the plus screen finishes within the click
        // itself.
        assertTrue(plus.isFinishing());
        // The take-video choice hands the topic it was opened with back through its result intent,
        // instead of dropping it.
        assertEquals("7", Shadows.shadowOf(plus).getResultIntent().getStringExtra("tag_id"));
        assertEquals("旅行日记", Shadows.shadowOf(plus).getResultIntent().getStringExtra("tag_name"));
    }

    @Test
    public void publishingAsksForTextAndVerificationAndCommentsFollowTheSetting() throws Exception {
        // Plain login, not verifiedUser: the first half checks what an unverified user gets.
        Activity main = AppSession.login();
        dart(main, "publish", new HashMap<>());
        Activity plus = AppSession.open(AppSession.nextScreen(main));
        plus.findViewById(R.id.txtLL).performClick();
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VerifyDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VerifyDialog);
        // assertEquals with null confirms that the plus screen started no activity at all.
        assertEquals("an unverified user gets no text screen", null, Shadows.shadowOf(plus).getNextStartedActivity());

        Accounts.setField(UserCache.getInstance().getCache().userid, "person_verify", "3");
        refreshUser(main);
        dart(main, "publish", new HashMap<>());
        plus = AppSession.open(AppSession.nextScreen(main));
        plus.findViewById(R.id.txtLL).performClick();
        Activity publish = AppSession.open(AppSession.nextScreen(plus));
        // Submit with the text field left empty. The toast check and the open screen show the post
        // was refused before it reached the server.
        publish.findViewById(R.id.tv_submit).performClick();
        AppSession.waitFor(() -> "请输入内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Asserted right after the toast was seen. The screen stays open so the user can still
        // type.
        assertTrue(!publish.isFinishing());

        // R.id.noneLL is the comment setting that should make the server refuse comments on this
        // post.
        publishText(main, "不许评论", R.id.noneLL);
        Activity mine = function(main, "release");
        waitFor(mine, "不许评论");
        ((ViewGroup) mine.findViewById(R.id.rv_list)).getChildAt(0).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(mine));
        waitFor(detail, "不许评论");
        ((EditText) detail.findViewById(R.id.et_comment)).setText("一条评论");
        detail.findViewById(R.id.tv_publish).performClick();
        AppSession.waitFor(() -> "该动态禁止评论".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该动态禁止评论", ShadowToast.getTextOfLatestToast());
        // The comment must not appear on the screen after the refusal toast.
        assertTrue(!texts(detail).contains("一条评论"));
    }

    /** A call to the server the way another client (or the Dart side) makes it; gives its JSON answer. */
    static JsonObject server(String path, String token, String form) throws Exception {
        // Setting doOutput makes HttpURLConnection send a POST. The request reaches whatever host
        // the test environment serves for this URL.
        HttpURLConnection c = (HttpURLConnection) new URL("http://main-host.example/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is token first, then the form as given. An empty token gives "token=&…" and an
        // empty form leaves a trailing "&". Values are not encoded here, so callers URL-encode any
        // text, as they do with URLEncoder for the Chinese content.
        c.getOutputStream().write(("token=" + token + "&" + form).getBytes(StandardCharsets.UTF_8));
        // The response body must be a JSON object. getAsJsonObject throws if the server answers
        // with anything else.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Another user, logged in by code on another phone; gives the token. */
    static String otherUser(String phone) throws Exception {
        // First the code request, whose answer is ignored, then login with the code Accounts holds
        // for that phone. The login only succeeds if the first call made Accounts issue a code.
        server("v6/users/code", "", "mobile=" + phone);
        // Only the token is returned. Callers that need the user id fetch it with
        // server("v6/users", token, "").
        return server("v6/phone/login", "", "mobile=" + phone + "&code=" + Accounts.codeFor(phone)).get("token").getAsString();
    }

    /** The newest post of everyone's as the server lists it to this app's user (as the Dart side has it). */
    static HashMap<?, ?> newestPost() throws Exception {
        // page 0 with num=1 returns only the first post in the server's order for this user. The
        // tests take that to be the one created last.
        JsonObject list = server("v6/post/list/0", UserCache.getInstance().getCache().token, "page=0&num=1");
        // Gson maps an untyped JSON object to a map whose numbers become Double. Checks like
        // tag_id equals "7" only pass because the server sends those fields as strings.
        return new Gson().fromJson(list.getAsJsonArray("data").get(0), HashMap.class);
    }

    /** The id of the newest post with this text. */
    static String postId(String content) throws Exception {
        // Up to 1000 posts are fetched in one page. A text that is present but beyond that count
        // is reported as missing.
        JsonObject list = server("v6/post/list/0", UserCache.getInstance().getCache().token, "page=0&num=1000");
        for (com.google.gson.JsonElement post : list.getAsJsonArray("data")) {
            // Returns the first match in the server's order. With duplicate contents, that is the
            // first one listed.
            if (content.equals(post.getAsJsonObject().get("content").getAsString())) {
                return post.getAsJsonObject().get("id").getAsString();
            }
        }
        // Thrown as an AssertionError, so a missing post fails the test instead of erroring it.
        throw new AssertionError("no post " + content);
    }

    /** Waits for a toast. */
    static void waitToast(String text) throws Exception {
        // Only the latest toast is compared. A toast with the same text shown earlier in the test,
        // and not replaced since, satisfies the wait at once.
        AppSession.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedPostGoesToTheShareScreenWhereItsAuthorDeletesItAndOthersReportIt() throws Exception {
        Activity main = verifiedUser();
        publishText(main, "要删掉的动态", 0);
        Map<String, Object> args = new HashMap<>();
        // The post map goes under "detail", as the Dart side passes it. It is the current user's
        // own newest post, so the share screen treats it as the author's.
        args.put("detail", newestPost());
        dart(main, "post_share", args);
        Activity share = AppSession.open(AppSession.nextScreen(main));
        assertTrue(share instanceof ShareChooseActivity);
        // On the author's own post, reportLL leads to a delete confirmation. Its tv_yes deletes
        // the post, as the following delete toast shows.
        share.findViewById(R.id.reportLL).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        waitToast("删除成功");
        // This second post is made directly through the server. The release list must show it
        // while the deleted one is gone, which proves the list reflects the server and not a
        // cached copy.
        server("v6/post", UserCache.getInstance().getCache().token, "content=" + URLEncoder.encode("留下的动态", "UTF-8") + "&only_txt=1");
        Activity mine = function(main, "release");
        waitFor(mine, "留下的动态");
        assertTrue(!texts(mine).contains("要删掉的动态"));

        String other = otherUser("13800000009");
        server("v6/post", other, "content=" + URLEncoder.encode("别人的动态", "UTF-8") + "&only_txt=1");
        // The same args map is reused. Its "detail" is replaced by the other user's post, which is
        // now the newest.
        args.put("detail", newestPost());
        dart(main, "post_share", args);
        share = AppSession.open(AppSession.nextScreen(main));
        // The same reportLL, on someone else's post, opens the report dialog instead of the delete
        // confirmation.
        share.findViewById(R.id.reportLL).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((CheckBox) report.findViewById(R.id.cb_op2)).setChecked(true);
        report.findViewById(R.id.tv_yes).performClick();
        waitToast("举报成功");
        // The report the server recorded last carries the reason that matches the cb_op2 checkbox.
        assertEquals("广告骚扰", Posts.REPORTS.get(Posts.REPORTS.size() - 1).get("reason"));
    }

    @Test
    public void aLikedPaidVideoUnlocksWithTheBalanceOnTheServerAndLeadsToTheBalanceScreenWithout() throws Exception {
        Activity main = AppSession.login();
        String me = UserCache.getInstance().getCache().userid;
        String token = UserCache.getInstance().getCache().token;
        String other = otherUser("13800000008");
        // The author's numeric id is needed to read the author's balance through Accounts later.
        String author = server("v6/users", other, "").get("id").getAsString();
        // notfree=1 marks the post paid. The second video has no flag and is never liked, so it
        // must stay out of the liked list.
        server("v6/post", other, "content=" + URLEncoder.encode("付费视频", "UTF-8") + "&video_address=v1.mp4&notfree=1");
        server("v6/post", other, "content=" + URLEncoder.encode("没点赞的视频", "UTF-8") + "&video_address=v2.mp4");
        String paid = postId("付费视频");
        // Liking goes straight to the server with the app user's token, and the form is empty.
        server("v6/post/star/" + paid, token, "");
        Accounts.addBalance(me, 5);
        // The balance is read from UserCache, as a string, so the app is polled until it has
        // picked up the 5 added on the server.
        refreshUser(main, () -> "5".equals(UserCache.getInstance().balance));

        Activity liked = function(main, "video_fav");
        assertTrue(liked instanceof FavVideoListActivity);
        waitFor(liked, "付费视频");
        assertTrue(!texts(liked).contains("没点赞的视频"));
        View row = ((ViewGroup) liked.findViewById(R.id.rv_list)).getChildAt(0);
        // The lock shows on the liked paid video before any purchase.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_lock).getVisibility());

        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // With 5 in balance the unlock is refused, and the PayDialog is shown instead.
        assertTrue("too little balance: the pay dialog", pay instanceof PayDialog);
        pay.findViewById(R.id.tv_yes).performClick();
        Intent balanceScreen = AppSession.nextScreen(liked);
        // Only the class name is checked, so any screen whose class name contains "Balance"
        // passes. The balance stays at 5 because nothing was charged.
        assertTrue(String.valueOf(balanceScreen), balanceScreen.getComponent().getClassName().contains("Balance"));
        assertEquals(5, Accounts.balance(me));

        Accounts.addBalance(me, 10);
        // 5 plus 10 gives 15. The cache must show 15 before the retry, or the screen might judge
        // the balance by the old 5.
        refreshUser(main, () -> "15".equals(UserCache.getInstance().balance));
        // The earlier row view is clicked again. It is still attached, since nothing has reloaded
        // the list yet.
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // 15 minus the remaining 5 means the unlock cost 10, and the author is expected to receive
        // the same 10.
        AppSession.waitFor(() -> Accounts.balance(me) == 5);
        // Child 0 and its lock are looked up again on each poll, not through the old row
        // reference, so a row rebound after the purchase is the one checked.
        AppSession.waitFor(() -> !texts(liked).isEmpty() && ((ViewGroup) liked.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.iv_lock).getVisibility() == View.INVISIBLE);
        row = ((ViewGroup) liked.findViewById(R.id.rv_list)).getChildAt(0);
        assertEquals("unlocked", View.INVISIBLE, row.findViewById(R.id.iv_lock).getVisibility());
        assertEquals(5, Accounts.balance(me));
        assertEquals(10, Accounts.balance(author));
        row.performClick();
        // After unlocking, a row click starts playback directly, with no confirmation dialog. The
        // intent carries the post id and its video address.
        Intent play = AppSession.nextScreen(liked);
        assertEquals("the unlocked video plays", paid, play.getStringExtra("DYNAMICID"));
        assertEquals("v1.mp4", play.getStringExtra("VIDEOPATH"));
    }

    @Test
    public void aVideosCommentsShowUnderItAndOneTypedThereIsAddedThere() throws Exception {
        Activity main = AppSession.login();
        String token = UserCache.getInstance().getCache().token;
        String other = otherUser("13800000006");
        server("v6/post", other, "content=" + URLEncoder.encode("评论区视频", "UTF-8") + "&video_address=c.mp4");
        String video = postId("评论区视频");
        // The earlier comment is made by the author through the server, so the viewer has one
        // comment to show before anything is typed.
        server("v6/comment/add/post/" + video, other, "content=" + URLEncoder.encode("先来一条", "UTF-8"));
        server("v6/post/star/" + video, token, "");

        Activity liked = function(main, "video_fav");
        waitFor(liked, "评论区视频");
        ((ViewGroup) liked.findViewById(R.id.rv_list)).getChildAt(0).performClick();
        // The liked list's row opens an intermediate screen first. That screen in turn starts the
        // video viewer, which is where the comments are.
        Activity watch = AppSession.open(AppSession.nextScreen(liked));
        Activity viewer = AppSession.open(AppSession.nextScreen(watch));
        assertTrue(String.valueOf(viewer), viewer instanceof VideoViewerActivity);
        waitFor(viewer, "先来一条");

        ((EditText) viewer.findViewById(R.id.et_comment)).setText("拍得不错");
        viewer.findViewById(R.id.tv_publish).performClick();
        waitFor(viewer, "拍得不错");
        // The server now holds two comments: the author's and the one typed in the viewer.
        assertEquals(2, server("v6/comment/list/post/" + video, token, "page=0&num=100").getAsJsonArray("data").size());

        // The field is not set again here. The empty-comment toast therefore also depends on the
        // viewer having emptied et_comment after the first send.
        viewer.findViewById(R.id.tv_publish).performClick(); // nothing typed
        waitToast("评论内容不能为空");
    }

    @Test
    public void myShortVideosAndMyCollectedPostsListWhatTheServerKeepsForTheUser() throws Exception {
        Activity main = AppSession.login();
        String token = UserCache.getInstance().getCache().token;
        String other = otherUser("13800000007");
        // playlet=1 and playlet=0 tell the two videos apart. Both belong to the app user, so only
        // the flag decides which the playlet list shows.
        server("v6/post", token, "content=" + URLEncoder.encode("我的短剧", "UTF-8") + "&video_address=p.mp4&playlet=1");
        server("v6/post", token, "content=" + URLEncoder.encode("我的普通视频", "UTF-8") + "&video_address=n.mp4&playlet=0");
        server("v6/post", other, "content=" + URLEncoder.encode("收藏的动态", "UTF-8") + "&only_txt=1");
        server("v6/post", other, "content=" + URLEncoder.encode("没收藏的动态", "UTF-8") + "&only_txt=1");
        // The collect call takes the post id as photoid. Only this one of the other user's two
        // posts is collected.
        server("v6/post/collect", token, "photoid=" + postId("收藏的动态"));

        Activity playlets = function(main, "playlet");
        waitFor(playlets, "我的短剧");
        assertTrue(!texts(playlets).contains("我的普通视频"));

        Activity collected = function(main, "dynamic_collect");
        waitFor(collected, "收藏的动态");
        assertTrue(!texts(collected).contains("没收藏的动态"));
        // findViewById returns the first match in a depth-first search. The list holds only the
        // one collected post, so this is that row's report control.
        collected.findViewById(R.id.tv_report).performClick(); // another's post in a list: report it
        Dialog report = ShadowDialog.getLatestDialog();
        ((CheckBox) report.findViewById(R.id.cb_op1)).setChecked(true);
        report.findViewById(R.id.tv_yes).performClick();
        waitToast("举报成功");
        // The checkbox cb_op1 gives the reason that the server's last report is expected to carry.
        assertEquals("色情低俗", Posts.REPORTS.get(Posts.REPORTS.size() - 1).get("reason"));
    }

    /** A gift sent from another user's post reaches its author and closes the dialog; the same dialog, opened again, does it again. */
    @Test
    public void aGiftSentFromAPostReachesItsAuthorAndClosesTheDialogEachTime() throws Exception {
        Activity main = AppSession.login();
        String me = UserCache.getInstance().getCache().userid;
        String other = otherUser("13800000010");
        // The author's id is used later to read total_ticket from Accounts.
        String author = server("v6/users", other, "").get("id").getAsString();
        server("v6/post", other, "content=" + URLEncoder.encode("送礼的动态", "UTF-8") + "&only_txt=1");
        // Collecting the post puts it in the app user's collection list, which is the screen the
        // gift is sent from.
        server("v6/post/collect", UserCache.getInstance().getCache().token, "photoid=" + postId("送礼的动态"));
        Accounts.addBalance(me, 200);
        Activity collected = function(main, "dynamic_collect");
        waitFor(collected, "送礼的动态");

        collected.findViewById(R.id.giftLL).performClick();
        Dialog gift = ShadowDialog.getLatestDialog();
        // The label of tv_2 is checked before it is clicked, so the quantity being sent is known.
        assertEquals("x10", ((TextView) gift.findViewById(R.id.tv_2)).getText().toString());
        gift.findViewById(R.id.tv_2).performClick(); // ten roses, 10 coins each
        // 10 roses at 10 coins each costs 100, so the balance goes from 200 to 100 and the
        // author's total_ticket reaches "100".
        gift.findViewById(R.id.tv_ok).performClick();
        // waitFor's boolean is what this asserts. It is false if the dialog was still showing when
        // the wait gave up.
        assertTrue("the dialog closes once the server took the gift", AppSession.waitFor(() -> !gift.isShowing()));
        assertEquals(100, Accounts.balance(me));
        assertEquals("100", Accounts.user(author).get("total_ticket"));

        collected.findViewById(R.id.giftLL).performClick();
        // The second click shows the same Dialog instance again instead of building a new one.
        assertTrue(ShadowDialog.getLatestDialog() == gift && gift.isShowing());
        gift.findViewById(R.id.tv_1).performClick(); // one rose
        gift.findViewById(R.id.tv_ok).performClick();
        assertTrue("the dialog closes again", AppSession.waitFor(() -> !gift.isShowing()));
        // One rose costs 10: 100 minus 10 gives 90, and the author's 100 plus 10 gives "110".
        assertEquals(90, Accounts.balance(me));
        assertEquals("110", Accounts.user(author).get("total_ticket"));
    }

    @Test
    public void pictureAndNoPicturePostsArePublishedWithTheUploadedPictureAndTheTopicGiven() throws Exception {
        Activity main = verifiedUser();
        // The plus screen is opened under topic "7", so the picture screen should show the topic's
        // name and send its id with the post.
        Activity plus = plusUnderTopic(main);
        plus.findViewById(R.id.picLL).performClick();
        Activity publish = AppSession.open(AppSession.nextScreen(plus));
        assertTrue(publish instanceof PublishPicActivity);
        waitFor(publish, "旅行日记");

        // The result is not used. The call only runs a frame so that rv_photo lays out its first
        // cell before it is clicked.
        texts(publish);
        ((ViewGroup) publish.findViewById(R.id.rv_photo)).getChildAt(0).performClick();
        // tv_dcim is the dialog's gallery choice, which starts the picker intent read next.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
        Intent picker = AppSession.nextScreen(publish);
        File picture = new File(publish.getCacheDir(), "picked.jpg");
        // Five bytes are written, which is the length the upload check expects back from the
        // server.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Intent picked = new Intent();
        picked.putStringArrayListExtra("PICS", new ArrayList<>(List.of(picture.getPath())));
        // The picker's result is handed back by hand, with the picked paths under "PICS". The
        // publish screen then starts its crop screen.
        Shadows.shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, picked); // the gallery's answer
        Intent crop = AppSession.nextScreen(publish);
        Intent cropped = new Intent();
        cropped.putExtra("PICPATH", picture.getPath());
        // The crop answer returns the same file under "PICPATH". The file is uploaded unchanged,
        // which is why its length can be compared.
        Shadows.shadowOf(publish).receiveResult(crop, Activity.RESULT_OK, cropped); // the crop screen's answer

        ((EditText) publish.findViewById(R.id.et_title)).setText("海边");
        ((EditText) publish.findViewById(R.id.et_text)).setText("带图的动态");
        publish.findViewById(R.id.tv_submit).performClick();
        AppSession.waitFor(publish::isFinishing);
        assertTrue(publish.isFinishing());
        HashMap<?, ?> post = newestPost();
        // The picture post carries the topic id it was opened with.
        assertEquals("7", post.get("tag_id"));
        String url = (String) ((List<?>) post.get("imgs")).get(0);
        HttpURLConnection got = (HttpURLConnection) new URL(url).openConnection();
        // Fetching the stored URL must return the same five bytes. That shows the upload reached
        // the server intact, not only its URL.
        assertEquals("the picture is stored where its URL points", 5, got.getInputStream().readAllBytes().length);

        // The second post is opened without a topic and without pictures, and must still be
        // published and listed.
        dart(main, "publish", new HashMap<>());
        plus = AppSession.open(AppSession.nextScreen(main));
        plus.findViewById(R.id.picLL).performClick();
        publish = AppSession.open(AppSession.nextScreen(plus));
        ((EditText) publish.findViewById(R.id.et_title)).setText("无图");
        ((EditText) publish.findViewById(R.id.et_text)).setText("没有图片的动态");
        publish.findViewById(R.id.tv_submit).performClick();
        AppSession.waitFor(publish::isFinishing);
        Activity mine = function(main, "release");
        waitFor(mine, "没有图片的动态");
    }

    /** Inside a group with tags a post needs one: the tag row offers the group's tags, and the post goes out with the one picked. */
    @Test
    public void aPostInAGroupGoesOutWithTheTagPickedOnTheTagRow() throws Exception {
        Activity main = verifiedUser();
        // GROUPID "5" is what a group page passes. It is expected back as the new post's group_id.
        ActivityRouter.getActivity("PLUSFUNCTIONACTIVITY").start(main, new Intent().putExtra("GROUPID", "5")); // as the group page's "+"
        Activity plus = AppSession.open(AppSession.nextScreen(main));
        plus.findViewById(R.id.picLL).performClick();
        Activity publish = AppSession.open(AppSession.nextScreen(plus, PublishPicActivity.class));
        ((EditText) publish.findViewById(R.id.et_title)).setText("群动态");
        ((EditText) publish.findViewById(R.id.et_text)).setText("群里的动态");
        publish.findViewById(R.id.tv_submit).performClick();
        // The first submit without a tag is refused with a toast, and the screen stays open.
        waitToast("请选择一个标签"); // the group's tags are there
        publish.findViewById(R.id.phototagLL).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(picker), picker instanceof TagSelectDialog && picker.isShowing());
        ((lib.wheelview.one.widget.WheelView<?>) picker.findViewById(R.id.wv_tag)).setSelection(1);
        picker.findViewById(R.id.tv_confirm).performClick();
        waitFor(publish, "美食");
        publish.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppSession.waitFor(publish::isFinishing));
        HashMap<?, ?> post = newestPost();
        // Both ids come back from newestPost as strings.
        assertEquals("2", post.get("cateid"));
        assertEquals("5", post.get("group_id"));
    }

    /** A post with two pictures holds both, each in its place. */
    @Test
    public void aPostWithTwoPicturesHoldsBothInTheirOrder() throws Exception {
        Activity main = verifiedUser();
        dart(main, "publish", new HashMap<>());
        Activity plus = AppSession.open(AppSession.nextScreen(main));
        plus.findViewById(R.id.picLL).performClick();
        Activity publish = AppSession.open(AppSession.nextScreen(plus, PublishPicActivity.class));
        ViewGroup photos = publish.findViewById(R.id.rv_photo);
        for (int i = 0; i < 2; i++) {
            // A copy of the loop variable that is effectively final, which the lambda below needs.
            int add = i;
            // rv_photo holds one add cell plus the pictures picked so far: 1 cell before the first
            // pick and 2 before the second. The add cell is therefore at index add.
            assertTrue(AppSession.waitFor(() -> photos.getChildCount() == add + 1));
            photos.getChildAt(add).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
            Intent picker = AppSession.nextScreen(publish);
            File picture = new File(publish.getCacheDir(), "two" + i + ".jpg");
            // Each file has its loop index as its third byte. That byte identifies the picture
            // after upload.
            Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
            // The gallery's and then the crop screen's results are handed to the publish screen in
            // that order, as in the single-picture test.
            Shadows.shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PICS", new ArrayList<>(List.of(picture.getPath()))));
            Intent crop = AppSession.nextScreen(publish);
            Shadows.shadowOf(publish).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("PICPATH", picture.getPath()));
        }
        ((EditText) publish.findViewById(R.id.et_title)).setText("两张");
        ((EditText) publish.findViewById(R.id.et_text)).setText("两张图的动态");
        publish.findViewById(R.id.tv_submit).performClick();
        AppSession.waitFor(publish::isFinishing);
        List<?> imgs = (List<?>) newestPost().get("imgs");
        // Exactly two picture URLs are expected for the two picks.
        assertEquals(2, imgs.size());
        for (int i = 0; i < 2; i++) {
            byte[] held = new URL((String) imgs.get(i)).openConnection().getInputStream().readAllBytes();
            // Picture 0 must hold byte 0 and picture 1 byte 1. A swapped order or a duplicated
            // upload fails here.
            assertEquals("picture " + i, i, held[2]);
        }
    }

    /** Pictures picked for a post go on to the crop of several; its crop control crops the picture shown. */
    @Test
    public void theCropOfSeveralPicturesCropsTheOneShown() throws Exception {
        Activity crops = cropOfSeveral(new int[]{60, 80}); // the picture is cut to its ratio (3:4) and shown
        crops.findViewById(R.id.ll_crop).performClick();
        // Clicking the crop control starts ClipImageActivity. Its "inputPath" extra is the file of
        // the picture currently shown.
        String shown = AppSession.nextScreen(crops, ClipImageActivity.class).getStringExtra("inputPath");
        // The file must sit under StoragePaths.tempDir and decode to the 60 by 80 size that was
        // picked.
        assertTrue(shown, shown.startsWith(StoragePaths.tempDir) && BitmapFactory.decodeFile(shown).getWidth() == 60 && BitmapFactory.decodeFile(shown).getHeight() == 80);
    }

    /** On the crop of several, deleting a picture keeps the chosen one shown, and a picture after it still opens. */
    @Test
    public void theCropOfSeveralPicturesKeepsItsPicturesApartAfterADelete() throws Exception {
        // The three sizes differ in width (60, 80 and 70), so the width of a decoded file tells
        // which picture the crop screen was given.
        Activity crops = cropOfSeveral(new int[]{60, 80}, new int[]{80, 60}, new int[]{70, 70});
        ViewGroup list = crops.findViewById(R.id.rv_list);
        list.getChildAt(1).performClick(); // the second picture is chosen
        // The first row's delete control removes the 60-wide picture, while the 80-wide one stays
        // chosen.
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick(); // and the first deleted
        assertTrue(AppSession.waitFor(() -> list.getChildCount() == 2));
        // The title shows the chosen position, counted from 1, over the count left. The chosen
        // picture moved from index 1 to index 0, so the title is "1/2".
        assertEquals("1/2", ((TextView) crops.findViewById(R.id.tv_title)).getText().toString());
        crops.findViewById(R.id.ll_crop).performClick();
        Bitmap shown = BitmapFactory.decodeFile(AppSession.nextScreen(crops, ClipImageActivity.class).getStringExtra("inputPath"));
        // Width 80 shows the crop opened the picture that was chosen, not the one now at the
        // deleted picture's old place.
        assertEquals(80, shown.getWidth());
        // After the delete, row 1 is the 70 by 70 picture, so the title should read "2/2" and the
        // crop should get width 70.
        list.getChildAt(1).performClick(); // the third picture, now second
        assertEquals("2/2", ((TextView) crops.findViewById(R.id.tv_title)).getText().toString());
        crops.findViewById(R.id.ll_crop).performClick();
        shown = BitmapFactory.decodeFile(AppSession.nextScreen(crops, ClipImageActivity.class).getStringExtra("inputPath"));
        assertEquals(70, shown.getWidth());
    }

    /** A new post's pictures of these sizes (width, height) picked from the gallery, on the crop of several once it has cut them. */
    private Activity cropOfSeveral(int[]... sizes) throws Exception {
        Activity main = verifiedUser();
        dart(main, "publish", new HashMap<>());
        Activity plus = AppSession.open(AppSession.nextScreen(main));
        plus.findViewById(R.id.picLL).performClick();
        Activity publish = AppSession.open(AppSession.nextScreen(plus, PublishPicActivity.class));
        ((ViewGroup) publish.findViewById(R.id.rv_photo)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
        // The cursor has a single DATA column holding file paths, the column the picker's gallery
        // reads file paths from.
        MatrixCursor gallery = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        for (int i = 0; i < sizes.length; i++) {
            File picture = new File(publish.getCacheDir(), "gallery" + i + ".jpg");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
                Bitmap.createBitmap(sizes[i][0], sizes[i][1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            gallery.addRow(new Object[]{picture.getPath()});
        }
        // The cursor is registered before the picker screen is opened, so the picker's gallery has
        // these rows when it first loads.
        AppSession.pictureStore(gallery);
        Activity picker = AppSession.open(AppSession.nextScreen(publish, MultiImagePickActivity.class));
        // The grid is found by position: the first child of the content view, then that child's
        // second child. A change to the picker's layout order breaks this lookup.
        ViewGroup grid = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The test waits until each picture has its own cell. Then every cell is clicked, in
        // order, to select them all.
        assertTrue(AppSession.waitFor(() -> grid.getChildCount() == sizes.length));
        for (int i = 0; i < sizes.length; i++) {
            grid.getChildAt(i).performClick();
        }
        picker.findViewById(R.id.tv_confirm).performClick();
        Activity crops = AppSession.open(AppSession.nextScreen(picker, MultiImageCropActivity.class));
        // The latest dialog must be dismissed before the crop screen is returned, so the pictures
        // have been cut before callers click its rows or crop control.
        assertTrue(AppSession.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return crops;
    }

    @Test
    public void theAuthorApprovesRepliesToAndDeletesCommentsAndDeletesThePostFromTheList() throws Exception {
        Activity main = verifiedUser();
        publishText(main, "欢迎评论", 0);
        String other = otherUser("13800000006");
        String post = (String) newestPost().get("id");
        // The comment comes from another user, so the author's detail screen offers approve, reply
        // and delete on it.
        server("v6/comment/add/post/" + post, other, "content=" + URLEncoder.encode("路人评论", "UTF-8"));
        Activity mine = function(main, "release");
        waitFor(mine, "欢迎评论");
        ((ViewGroup) mine.findViewById(R.id.rv_list)).getChildAt(0).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(mine));
        waitFor(detail, "路人评论");
        CommentLists lists = new CommentLists();
        // Registered only after the detail screen has shown the comment. From here on, count
        // records only the reloads caused by the actions below.
        EventBus.getDefault().register(lists);

        ((ViewGroup) detail.findViewById(R.id.rv_comments)).getChildAt(0).performClick();
        // tv_pass approves the comment. The first row is that comment, as it is still the only
        // one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pass).performClick();
        waitToast("审核通过");
        ((ViewGroup) detail.findViewById(R.id.rv_comments)).getChildAt(0).performClick();
        // tv_huifu starts a reply to the first row's comment, and the reply is sent from the same
        // et_comment field.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_huifu).performClick();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("谢谢");
        detail.findViewById(R.id.tv_publish).performClick();
        // the pass, the reply's own pass and the reply each reload the comments: all three are back before the delete,
        // else a reload still on its way brings the deleted comment back
        AppSession.waitFor(() -> lists.count.get() >= 3 && texts(detail).contains("谢谢"));
        ((ViewGroup) detail.findViewById(R.id.rv_comments)).getChildAt(0).performClick();
        // After the reply, row 0 is still the passerby's comment, since the check below expects it
        // gone and the reply "谢谢" left.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        waitToast("删除成功");
        AppSession.waitFor(() -> !texts(detail).contains("路人评论"));
        assertTrue(texts(detail).toString(), !texts(detail).contains("路人评论"));
        assertTrue(texts(detail).contains("谢谢"));

        // The detail screen is finished before the list screen's controls are used.
        detail.finish();
        // The release list's delete control acts on its first post, the only one here, and then
        // asks for confirmation.
        mine.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        AppSession.waitFor(() -> !texts(mine).contains("欢迎评论"));
        assertTrue(!texts(mine).contains("欢迎评论"));
    }

    @Test
    public void aPostSharedInChatOpensItsDetail() throws Exception {
        Activity main = AppSession.login();
        String other = otherUser("13800000005");
        JsonObject peer = server("v6/users", other, "");
        server("v6/post", other, "content=" + URLEncoder.encode("聊天里的动态", "UTF-8") + "&only_txt=1");
        String post = postId("聊天里的动态");
        // The client's callbacks do nothing, because the test only sends. The messages reach the
        // app through the chat server.
        WebSocketClient socket = new WebSocketClient(new URI("ws://main-host.example:19363")) {
            public void onOpen(ServerHandshake handshake) { }
            public void onMessage(String message) { }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception e) { }
        };
        // Waits up to 5 seconds for the connection. The returned boolean is not checked, so a
        // failed connection only shows up as a later timeout.
        socket.connectBlocking(5, TimeUnit.SECONDS);
        String peerId = peer.get("id").getAsString();
        // The presence message goes first and names the peer's id and token. The chat message
        // follows on the same connection.
        socket.send("{\"action\":\"presence\",\"userid\":\"" + peerId + "\",\"token\":\"" + other + "\"}");
        // The body text is what the chat screen shows. extrainfo's "todynamic" action and
        // dynamicid are what make tapping the bubble open the post.
        socket.send("{\"action\":\"chat\",\"to\":\"" + UserCache.getInstance().getCache().userid + "\",\"body\":{\"content\":\"看看我的动态\"},"
                + "\"userinfo\":{\"userid\":\"" + peerId + "\",\"name\":\"" + peer.get("nickname").getAsString() + "\",\"avatar\":\"0\",\"time\":\""
                + System.currentTimeMillis() + "\"},\"extrainfo\":{\"action\":\"todynamic\",\"dynamicid\":\"" + post + "\",\"userid\":\"" + peerId + "\"}}");

        Map<String, Object> args = new HashMap<>();
        args.put("userid", peerId);
        // The Dart call opens the chat with this peer by user id.
        dart(main, "chat_byUserid", args);
        Activity chat = AppSession.open(AppSession.nextScreen(main));
        waitFor(chat, "看看我的动态");
        ViewGroup rows = chat.findViewById(R.id.rv_list);
        // The newest message is in the last laid-out row, so its bubble is the one tapped.
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.bubbleLL).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(chat));
        assertTrue(detail instanceof DynamicDetailActivity);
        waitFor(detail, "聊天里的动态");
        socket.close();
    }

    @Test
    public void postSearchFindsThePostsWithTheWordsOnTheSearchScreenAndInTheResultsPostsTab() throws Exception {
        Activity main = AppSession.login();
        String other = otherUser("13800000004");
        server("v6/post", other, "content=" + URLEncoder.encode("周末去爬山", "UTF-8") + "&only_txt=1");
        server("v6/post", other, "content=" + URLEncoder.encode("今天吃火锅", "UTF-8") + "&only_txt=1");

        ActivityRouter.getActivity(ActivityRouter.DY_SEARCH_ACTIVITY).start(main, null);
        Activity search = AppSession.open(AppSession.nextScreen(main));
        // With nothing typed, the search does nothing. That is checked at once, with no wait,
        // since no answer is expected.
        search.findViewById(R.id.tv_search).performClick(); // nothing typed: nothing is asked
        assertTrue(!texts(search).contains("今天吃火锅"));
        ((EditText) search.findViewById(R.id.et_search)).setText("爬山");
        search.findViewById(R.id.tv_search).performClick();
        waitFor(search, "周末去爬山");
        // Only the matching post is listed. The other post would match neither search word.
        assertTrue(!texts(search).contains("今天吃火锅"));

        ActivityRouter.getActivity("HOMETOPRIGHTACTIVITY").start(main, null);
        Activity words = AppSession.open(AppSession.nextScreen(main));
        EditText edit = words.findViewById(R.id.et_search);
        edit.setText("火锅");
        // onEditorAction runs the field's editor-action listener, as the keyboard's search key
        // does. No search button is clicked on this screen.
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(words, "今天吃火锅");
        assertTrue(!texts(words).contains("周末去爬山"));
    }

    @Test
    public void aTagsVideosAndAProjectPostOpenFromTheirKeys() throws Exception {
        Activity main = AppSession.login();
        String other = otherUser("13800000003");
        server("v6/post", other, "content=" + URLEncoder.encode("美食视频", "UTF-8") + "&video_address=a.mp4&cateid=2");
        server("v6/post", other, "content=" + URLEncoder.encode("日常视频", "UTF-8") + "&video_address=b.mp4&cateid=1");
        server("v6/post", other, "title=" + URLEncoder.encode("项目进展", "UTF-8") + "&content=" + URLEncoder.encode("第一期完工", "UTF-8")
                + "&only_txt=1&project_id=7");
        ArrayList<TagItem> tags = new ArrayList<>();
        // TagItems are built from the server's categories, key to id and value to name. "TAG"
        // takes the second entry in the map's iteration order, which the test expects to be the
        // category with the cateid-2 video.
        for (Map.Entry<String, String> category : Posts.CATEGORIES.entrySet()) {
            TagItem tag = new TagItem();
            tag.id = category.getKey();
            tag.name = category.getValue();
            tags.add(tag);
        }
        Intent intent = new Intent();
        intent.putExtra("TAG", tags.get(1));
        intent.putExtra("TAGLIST", tags);
        ActivityRouter.getActivity(ActivityRouter.TAG_DYNAMIC_ACTIVITY).start(main, intent);
        Activity tagged = AppSession.open(AppSession.nextScreen(main));
        waitFor(tagged, "美食视频");
        int pages = 0;
        // The pager keeps fragments for neighbouring tags too, so only the one whose menu is
        // visible, the current page, is checked.
        for (androidx.fragment.app.Fragment page : ((androidx.fragment.app.FragmentActivity) tagged).getSupportFragmentManager().getFragments()) {
            if (page instanceof TagLiveFragment && page.isMenuVisible()) { // the tag's own page; its neighbours' pages are loaded beside it
                assertTrue(texts(page.getView()).contains("美食视频") && !texts(page.getView()).contains("日常视频"));
                pages++;
            }
        }
        // Exactly one current TagLiveFragment must be found. If none were found, the assertions in
        // the loop would never run.
        assertEquals(1, pages);

        // as DynamicManager opens a post of a project list (no key names this screen)
        Intent project = new Intent(main, com.bratetix.commonapp.module.dynamic.activity.ProjectDynamicDetailActivity.class);
        project.putExtra("DYNAMICID", postId("第一期完工"));
        // The detail is opened by an explicit intent with only the post id. The title is expected
        // from the server's record of that post.
        Activity detail = AppSession.open(project);
        waitFor(detail, "第一期完工");
        assertTrue(texts(detail).contains("项目进展"));
    }

    @Test
    public void theSkillUsersListsTheSkillsUsersAppliedForWithTheirPricesAndTheSkillTypes() throws Exception {
        Activity main = AppSession.login();
        String singer = otherUser("13800000002");
        String player = otherUser("13800000001");
        // Two users apply for different skill types at different prices. The list must show both
        // prices in its per-time format.
        server("v6/skill/apply", singer, "skill_type=1&price=30");
        server("v6/skill/apply", player, "skill_type=2&price=50");
        String singerName = server("v6/users", singer, "").get("nickname").getAsString();

        ActivityRouter.getActivity(ActivityRouter.SKILL_USER_MAIN_ACTIVITY).start(main, null);
        Activity skills = AppSession.open(AppSession.nextScreen(main));
        // Waiting for the first price ensures the list has loaded before the single snapshot of
        // its texts below is checked.
        waitFor(skills, "30金币/次");
        List<String> shown = texts(skills);
        // Only the singer's nickname is checked, together with the chat label shown on the rows.
        assertTrue(shown.toString(), shown.contains("50金币/次") && shown.contains(singerName) && shown.contains("聊天"));
    }

    /** Counts the comment lists the detail screen gets. */
    public static class CommentLists {
        /**
         * AtomicInteger, because EventBus delivers events on the posting thread, while the test
         * reads the count from its wait lambda.
         */
        final AtomicInteger count = new AtomicInteger();

        /**
         * No thread mode is given, so events are delivered on whichever thread posts them.
         */
        @Subscribe
        public void onList(CommentsResultData data) {
            // Only the number of CommentsResultData events is kept. Each one is a comment list
            // that reached the detail screen.
            count.incrementAndGet();
        }
    }
}
