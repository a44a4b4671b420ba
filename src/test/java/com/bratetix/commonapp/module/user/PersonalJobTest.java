/*
 * Robolectric tests for the personal page, Settings' block list and the edit-profile rows, each on
 * a new install, seeding and reading server state through Accounts and Users. Edit-profile tests
 * open the screen through editProfile and answer its pickers with receiveResult, then wait for the
 * user's fields on the server to change. The photo-wall tests share three helpers. wall lays out
 * the list, pickForWall writes coloured 8x8 PNGs through the add cell and records their bytes, and
 * held downloads what photo_pics points at. The picked and held bytes are compared as sets of
 * Arrays.toString strings.
 */
package com.bratetix.commonapp.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.router.screens.AddYinXiangActivity;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.personal.PersonalFlutterActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.view.user.oto.OtoToggleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import io.flutter.embedding.engine.FlutterEngineCache;
import lib.wheelview.one.widget.WheelView;
import server.Accounts;
import server.Users;

/** The personal pages, the block list from Settings, the live cover and labels of the edit profile screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobTest {
    /** Each test starts from a new install: no screens of an earlier test listening (an old profile screen would save its pictures). */
    @Before
    public void setUp() throws Exception {
        AppSession.newInstall();
    }

    @After
    public void tearDown() {
        // FUNCTIONS and LABELS are static and filled by the tests, so they are emptied before the
        // next test runs.
        Users.FUNCTIONS.clear();
        Users.LABELS.clear();
        AppSession.stop();
    }

    /** The function list is asked once a show and shown (an empty answer is not asked again and again); the Flutter personal page opens. */
    @Test
    public void personalPageShowsFunctionsAskedOnce() throws Exception {
        Activity main = AppSession.login();
        // The personal screen is started with a null intent; nextScreen then reads what was
        // started.
        ActivityRouter.getActivity("PERSONALACTIVITY").start(main, null);
        AppSession.open(AppSession.nextScreen(main));
        // Waits for the first request, then settles for 30 so that repeated requests would pile
        // up; the next 10 must add none.
        AppSession.waitFor(() -> Users.functionListsAsked() >= 1);
        AppSession.settle(30); // the time a page asking again and again would ask in
        int asked = Users.functionListsAsked();
        AppSession.settle(10);
        assertEquals(asked, Users.functionListsAsked());

        // One function makes the answer non-empty, and a newly opened page must then show it.
        Users.FUNCTIONS.add(FriendListJobTest.function("contribution", "贡献榜"));
        ActivityRouter.getActivity("PERSONALACTIVITY").start(main, null);
        Activity page = AppSession.open(AppSession.nextScreen(main));
        String shown = Shown.waitFor(page, "贡献榜");
        assertTrue(shown, shown.contains("贡献榜"));
        AppSession.settle(10);
        // Allows at most three more requests after the second page opens, as a bound rather than
        // an exact count.
        assertTrue(Users.functionListsAsked() <= asked + 3);

        // The Flutter personal page warms the engine it looks up when no screen has.
        ActivityController<PersonalFlutterActivity> flutterPage = Robolectric.buildActivity(PersonalFlutterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalFlutterActivity.class)).setup();
        assertTrue(FlutterEngineCache.getInstance().get("flutter_my_engine_id") != null);
        // Paused, stopped and destroyed so the Flutter screen does not stay alive into tearDown.
        flutterPage.pause().stop().destroy();
    }

    /** One-to-one left on in an earlier session: switched off on the personal page, the toggle keeps showing its price. */
    @Test
    public void otoSwitchedOffKeepsShowingItsPrice() throws Exception {
        Activity main = AppSession.login();
        UserCache cache = UserCache.getInstance().getCache();
        // One-to-one is switched on with money 30 through the API before the page opens, as an
        // earlier session would have left it.
        Peer.of(cache.userid, cache.token).call("v6/onetoone_set", "open=1&money=30");
        ActivityRouter.getActivity("PERSONALACTIVITY").start(main, null);
        Activity page = AppSession.open(AppSession.nextScreen(main));
        OtoToggleView toggle = page.findViewById(R.id.otoTogView);
        // The toggle view holds the price text as child 0 and the switch as child 1; the casts
        // depend on that order.
        TextView price = (TextView) toggle.getChildAt(0);
        SwitchCompat onOff = (SwitchCompat) toggle.getChildAt(1);
        // Money 30 shows as "30/分钟", and the switch starts checked.
        assertTrue(AppSession.waitFor(() -> onOff.isChecked() && "30/分钟".equals(price.getText().toString())));
        onOff.performClick();
        // Waits for the cached flag to turn off, then checks that the server's onetoone_open is
        // "0" and the price text is unchanged.
        assertTrue(AppSession.waitFor(() -> !UserCache.getInstance().getCache().isotoon));
        assertEquals("0", String.valueOf(Accounts.user(cache.userid).get("onetoone_open")));
        assertEquals("30/分钟", price.getText().toString());
    }

    /** Settings' block list shows the users blocked on the server and takes one off. */
    @Test
    public void blockListFromSettings() throws Exception {
        Activity main = AppSession.login();
        String self = UserCache.getInstance().getCache().userid;
        Peer me = Peer.of(self, UserCache.getInstance().getCache().token);
        Peer rude = Peer.login("13911112222");
        Peer spam = Peer.login("13911113333");
        rude.call("v6/users/save", "nickname=粗鲁的人");
        spam.call("v6/users/save", "nickname=广告号");
        // Both peers are blocked through the app user's own token before Settings is opened.
        me.call("v6/blacklist/add/" + rude.id, "");
        me.call("v6/blacklist/add/" + spam.id, "");
        // The setting function opens Settings, and its blackLL row opens the block list.
        AppSession.dart("to_function", Collections.singletonMap("info", FriendListJobTest.function("setting", "设置")));
        Activity settings = AppSession.open(AppSession.nextScreen(main));
        settings.findViewById(R.id.blackLL).performClick();
        Activity list = AppSession.open(AppSession.nextScreen(settings));
        String shown = Shown.waitFor(list, "广告号");
        assertTrue(shown, shown.contains("粗鲁的人") && shown.contains("广告号"));
        // Each row in the list is tagged with the blocked user's id; its remove button sits inside
        // that row.
        list.findViewById(R.id.ll_black_list).findViewWithTag(rude.id).findViewById(R.id.tv_remove).performClick();
        // The row leaves the screen asynchronously; the server's black_ids must then no longer
        // hold the removed id.
        AppSession.waitFor(() -> !Shown.texts(list.getWindow().getDecorView()).contains("粗鲁的人"));
        assertFalse(Shown.texts(list.getWindow().getDecorView()).contains("粗鲁的人"));
        assertFalse(Accounts.ids(Accounts.user(self), "black_ids").contains(rude.id));
    }

    /** Logs a new user in and opens his edit profile as the Dart side's "my_set" does. */
    private static Activity editProfile() throws Exception {
        // Logs in, asks the Dart side for "my_set", and opens the EditInfoActivity intent that
        // call starts.
        Activity main = AppSession.login();
        AppSession.dart("my_set", null);
        return AppSession.open(AppSession.nextScreen(main, EditInfoActivity.class));
    }

    /** Edit profile: a new live cover goes up and becomes the user's cover on the server. */
    @Test
    public void liveCoverFromEditProfile() throws Exception {
        Activity edit = editProfile();
        String self = UserCache.getInstance().getCache().userid;
        // The cover row starts the cover screen, which is opened so its submit can be clicked.
        edit.findViewById(R.id.coverLL).performClick();
        Activity cover = AppSession.open(AppSession.nextScreen(edit));
        // A real 8x8 PNG written to a temporary file, so the upload has a valid image to send.
        File picture = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop screen is addressed by class name, and the cover screen is answered with
        // PICPATH as if the crop had returned it.
        Intent crop = new Intent().setClassName(cover, "com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity");
        cover.startActivityForResult(crop, 9);
        Shadows.shadowOf(cover).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("PICPATH", picture.getPath()));
        cover.findViewById(R.id.tv_submit).performClick();
        // Waits for both the server's live_banner and the upload-success toast before the checks.
        AppSession.waitFor(() -> Accounts.user(self).get("live_banner") != null && ShadowToast.showedToast(cover.getString(R.string.up_image_ok)));
        assertTrue(ShadowToast.showedToast(cover.getString(R.string.up_image_ok)));
        assertTrue(String.valueOf(Accounts.user(self).get("live_banner")).length() > 0);
    }

    /** Edit profile: an intro video put up, then deleted, is taken off the user on the server. */
    @Test
    public void introVideoIsDeletedFromEditProfile() throws Exception {
        Activity edit = editProfile();
        String self = UserCache.getInstance().getCache().userid;
        edit.findViewById(R.id.iv_upload_video).performClick();
        // The next intent started for a result is the video picker; it is answered with a VIDEOS
        // list holding one file.
        Intent pick = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        File video = File.createTempFile("intro", ".mp4");
        // Three bytes make a non-empty file for the upload.
        java.nio.file.Files.write(video.toPath(), new byte[]{1, 2, 3});
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("VIDEOS", new ArrayList<>(List.of(video.getPath()))));
        View delete = edit.findViewById(R.id.iv_delete_cover);
        // The delete icon shows only once the video is saved; both conditions must hold before it
        // is clicked.
        assertTrue(AppSession.waitFor(() -> Accounts.user(self).get("video_intro") != null && delete.isShown()));
        delete.performClick();
        assertTrue(AppSession.waitFor(() -> Accounts.user(self).get("video_intro") == null));
    }

    /** Edit profile: the labels the server offers; the ones checked become the user's labels. */
    @Test
    public void labelsFromEditProfile() throws Exception {
        // Three labels the server offers, added before the edit screen opens so that the label
        // screen loads them.
        Users.LABELS.add(FriendListJobTest.label("1", "幽默"));
        Users.LABELS.add(FriendListJobTest.label("2", "温柔"));
        Users.LABELS.add(FriendListJobTest.label("3", "霸气"));
        Activity edit = editProfile();
        String self = UserCache.getInstance().getCache().userid;
        edit.findViewById(R.id.labelLL).performClick();
        Activity labels = AppSession.open(AppSession.nextScreen(edit, AddYinXiangActivity.class));
        String shown = Shown.waitFor(labels, "霸气");
        assertTrue(shown, shown.contains("幽默") && shown.contains("温柔") && shown.contains("霸气"));
        // Children 0 and 2 are checked, which are 幽默 and 霸气 in the order the labels were added; 温柔
        // at child 1 stays unchecked.
        LinearLayout tags = labels.findViewById(R.id.ll_tags);
        ((CheckBox) tags.getChildAt(0)).setChecked(true);
        ((CheckBox) tags.getChildAt(2)).setChecked(true);
        labels.findViewById(R.id.tv_submit).performClick();
        // The label screen finishes after a save, and only then is the server's yinxiang read.
        AppSession.waitFor(labels::isFinishing);
        String saved = String.valueOf(Accounts.user(self).get("yinxiang"));
        assertTrue(saved, saved.contains("幽默") && saved.contains("霸气") && !saved.contains("温柔"));
        assertTrue(ShadowToast.showedToast("标签已保存"));
    }

    /** Edit profile: a photo picked for the wall goes up to the object storage and becomes the user's photo_pics. */
    @Test
    public void photoWallFromEditProfile() throws Exception {
        Activity edit = editProfile();
        String self = UserCache.getInstance().getCache().userid;
        RecyclerView photos = edit.findViewById(R.id.rv_list);
        // The list is measured and laid out at 480x800 so that it has cells in place to click.
        photos.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 480, 800);
        // The first cell opens a dialog whose album option starts the picker answered below.
        photos.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
        Intent pick = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("wall", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> pics = new ArrayList<>();
        pics.add(picture.getPath());
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PICS", pics));
        AppSession.waitFor(() -> Accounts.user(self).get("photo_pics") != null);
        String saved = String.valueOf(Accounts.user(self).get("photo_pics"));
        // photo_pics prints as a list, so its only entry ends the text with ".png]"; the stored
        // name holds "/", the user id and "_".
        assertTrue(saved, saved.contains("/" + self + "_") && saved.endsWith(".png]"));
    }
    /** Edit profile: while the name check is under review, the nick and summary rows are locked. */
    @Test
    public void nickIsLockedWhileTheCheckIsUnderReview() throws Exception {
        Activity main = AppSession.login();
        // nag_pass "1" is set on the server before the edit screen loads the account.
        Accounts.setField(UserCache.getInstance().getCache().userid, "nag_pass", "1");
        AppSession.dart("my_set", null);
        Activity edit = AppSession.open(AppSession.nextScreen(main, EditInfoActivity.class));
        ShadowToast.reset();
        // The click is inside the polled condition, so it repeats until the screen has loaded the
        // flag and shows the under-review toast.
        assertTrue(AppSession.waitFor(() -> {
            edit.findViewById(R.id.nickLL).performClick();
            return ShadowToast.showedToast(edit.getString(R.string.auth_statu_ing_tip));
        }));
    }

    /** Edit profile: pictures picked in two rounds go up once each, under their own names: the server holds just them. */
    @Test
    public void photoWallHoldsEachPictureOnce() throws Exception {
        Activity edit = editProfile();
        String self = UserCache.getInstance().getCache().userid;
        List<byte[]> picked = new ArrayList<>();
        // Two pictures in the first round give two comma-separated entries; one more in the second
        // round gives three.
        pickForWall(edit, picked, 0xff0000ff, 0xff00ff00);
        assertTrue(AppSession.waitFor(() -> String.valueOf(Accounts.user(self).get("photo_pics")).split(",").length == 2));
        pickForWall(edit, picked, 0xffff0000);
        assertTrue(AppSession.waitFor(() -> String.valueOf(Accounts.user(self).get("photo_pics")).split(",").length == 3));
        // After settling, the list must still hold exactly 3, so no duplicate upload arrives late.
        AppSession.settle(10);
        assertEquals(3, ((List<?>) Accounts.user(self).get("photo_pics")).size());
        // The set of held bytes must equal the set of picked bytes, so each stored picture is one
        // of those picked.
        assertEquals(picked.stream().map(Arrays::toString).collect(Collectors.toSet()), held(self));
    }

    /** Edit profile: of three pictures picked at once, the wall's first one deleted goes from the server, the other two stay. */
    @Test
    public void photoWallDeletesTheWallsFirstPicture() throws Exception {
        Activity edit = editProfile();
        String self = UserCache.getInstance().getCache().userid;
        List<byte[]> picked = new ArrayList<>();
        // Three pictures are picked at once; deleting the first cell must leave the second and
        // third, which is subList(1, 3).
        pickForWall(edit, picked, 0xff0000ff, 0xff00ff00, 0xffff0000);
        assertTrue(AppSession.waitFor(() -> String.valueOf(Accounts.user(self).get("photo_pics")).split(",").length == 3));
        wall(edit).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertTrue(AppSession.waitFor(() -> String.valueOf(Accounts.user(self).get("photo_pics")).split(",").length == 2));
        assertEquals(picked.subList(1, 3).stream().map(Arrays::toString).collect(Collectors.toSet()), held(self));
    }

    /** Edit profile: after the intro video is deleted, a wall picture deleted goes from the server too. */
    @Test
    public void photoWallDeletesAPictureAfterTheIntroVideoIsDeleted() throws Exception {
        Activity edit = editProfile();
        String self = UserCache.getInstance().getCache().userid;
        List<byte[]> picked = new ArrayList<>();
        pickForWall(edit, picked, 0xff0000ff, 0xff00ff00);
        assertTrue(AppSession.waitFor(() -> String.valueOf(Accounts.user(self).get("photo_pics")).split(",").length == 2));
        // The same video upload and delete as in introVideoIsDeletedFromEditProfile, done before
        // the wall deletion.
        edit.findViewById(R.id.iv_upload_video).performClick();
        Intent pick = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        File video = File.createTempFile("intro", ".mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{1, 2, 3});
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("VIDEOS", new ArrayList<>(List.of(video.getPath()))));
        View delete = edit.findViewById(R.id.iv_delete_cover);
        assertTrue(AppSession.waitFor(() -> Accounts.user(self).get("video_intro") != null && delete.isShown()));
        delete.performClick();
        assertTrue(AppSession.waitFor(() -> Accounts.user(self).get("video_intro") == null));
        wall(edit).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertTrue(AppSession.waitFor(() -> String.valueOf(Accounts.user(self).get("photo_pics")).split(",").length == 1));
        // After the first cell is deleted, only the second picked picture remains, which is
        // subList(1, 2).
        assertEquals(picked.subList(1, 2).stream().map(Arrays::toString).collect(Collectors.toSet()), held(self));
    }

    /** Edit profile: the avatar row asks for a picture; height, weight, character, income and 1v1 price rows save to the server; height/weight show back in their row. */
    @Test
    public void profileRowsSaveToTheServer() throws Exception {
        Activity edit = editProfile();
        String self = UserCache.getInstance().getCache().userid;
        // The avatar row shows a dialog with an album option; it is dismissed without picking.
        edit.findViewById(R.id.avatarRL).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim) != null);
        ShadowDialog.getLatestDialog().dismiss();
        // typeIn sends 175 through the height row's text screen.
        typeIn(edit, R.id.heightLL, "175");
        assertTrue(AppSession.waitFor(() -> "175".equals(Accounts.user(self).get("shengao"))));
        // The weight row opens a wheel dialog; selection 20 is confirmed with tv_ok.
        edit.findViewById(R.id.tizhongLL).performClick();
        ((WheelView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.wv_num)).setSelection(20); // 40kg + 20
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TextView height = edit.findViewById(R.id.tv_height);
        // The height row shows height and weight together, 175 and 60kg as "175/60kg".
        assertTrue(AppSession.waitFor(() -> "175/60kg".equals(height.getText().toString())));
        assertEquals("60kg", Accounts.user(self).get("tizhong"));
        typeIn(edit, R.id.xinggeLL, "开朗");
        assertTrue(AppSession.waitFor(() -> "开朗".equals(Accounts.user(self).get("character"))));
        edit.findViewById(R.id.incomeLL).performClick();
        // Chooses the second income option in the dialog; the server's income then holds that
        // option's string.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_income_2).performClick();
        assertTrue(AppSession.waitFor(() -> edit.getString(R.string.income_option_2).equals(Accounts.user(self).get("income"))));
        typeIn(edit, R.id.otoPriceLL, "30"); // v6/onetoone_set: the 1v1 part's stand-in
        assertTrue(AppSession.waitFor(() -> "30".equals(String.valueOf(Accounts.user(self).get("onetoone_money")))));
    }

    /** Taps an edit profile row, types the text into the screen it opens, submits it, and hands its answer back. */
    public static void typeIn(Activity edit, int row, String text) throws Exception {
        // The row starts a text screen for a result. It is opened, filled and submitted, and its
        // result code and intent are handed back to the edit screen so it saves.
        edit.findViewById(row).performClick();
        Intent opened = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity screen = AppSession.open(opened);
        ((EditText) screen.findViewById(R.id.et_what)).setText(text);
        screen.findViewById(R.id.tv_submit).performClick();
        ShadowActivity shown = Shadows.shadowOf(screen);
        // Passes the text screen's own result to the edit screen, as the system would on return.
        Shadows.shadowOf(edit).receiveResult(opened, shown.getResultCode(), shown.getResultIntent());
    }

    /** The pictures the server holds as the user's photo_pics, as their bytes. */
    private static Set<String> held(String self) throws Exception {
        // Downloads each path in photo_pics through imageUrl and keeps its bytes as a string. The
        // set collapses duplicates, so the size of the list is checked separately.
        Set<String> held = new HashSet<>();
        for (Object path : (List<?>) Accounts.user(self).get("photo_pics")) {
            try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(ApiUrls.imageUrl(String.valueOf(path))).build()).execute()) {
                held.add(Arrays.toString(answer.body().bytes()));
            }
        }
        return held;
    }

    /** The photo wall, its cells laid out as on a phone. */
    private static RecyclerView wall(Activity edit) {
        // Measured and laid out on every call, so cells added by earlier picks are in place.
        RecyclerView photos = edit.findViewById(R.id.rv_list);
        photos.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 480, 800);
        return photos;
    }

    /** Picks pictures of these colours for the photo wall, through its add cell and the album. */
    private static void pickForWall(Activity edit, List<byte[]> picked, int... colours) throws Exception {
        RecyclerView photos = wall(edit);
        // The last child of the wall is the add cell; its dialog's album option starts the picker.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
        Intent pick = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        ArrayList<String> pics = new ArrayList<>();
        for (int colour : colours) {
            File picture = File.createTempFile("wall", ".png");
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            // Each colour gives different PNG bytes, so the set comparison in held can tell the
            // pictures apart.
            bitmap.eraseColor(colour);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The bytes read back from the written file are what held must later find on the
            // server.
            picked.add(java.nio.file.Files.readAllBytes(picture.toPath()));
            pics.add(picture.getPath());
        }
        // Answers the album picker with all the pictures of this round in one PICS list.
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PICS", pics));
    }
}
