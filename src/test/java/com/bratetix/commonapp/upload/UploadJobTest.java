/*
 * Checks both upload paths from the edit-info screen. A test feeds EditInfoActivity an activity
 * result as if the crop or video-pick screen had returned, then waits for the upload to land. It
 * then downloads the stored file over HTTP and compares it byte for byte with what was given.
 * picture writes a small PNG to upload, and fetch downloads a URL and insists on status 200.
 */
package com.bratetix.commonapp.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.Accounts;

/** Uploads: a picture goes to the stand-in (upload script or object storage), which keeps it and serves it where its URL points. */
@RunWith(RobolectricTestRunner.class)
public class UploadJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /**
     * Fills an 8x8 bitmap with one colour and writes it as PNG to a new temp file. The test
     * compares against the bytes read back from this file, so the exact encoder output does not
     * matter.
     */
    private static File picture(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the response. The status is checked before the body is read,
        // so a file the host cannot serve fails on the code, not on a byte mismatch.
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, answer.code());
            return answer.body().bytes();
        }
    }

    @Test
    public void aNewAvatarIsKeptAndServedByTheImageHost() throws Exception {
        Activity home = AppSession.login();
        // Sends the home's "my_set" call with no arguments. The next started screen is expected to
        // be EditInfoActivity.
        AppSession.dart("my_set", null);
        Activity edit = AppSession.open(AppSession.nextScreen(home, EditInfoActivity.class));
        File picture = picture(0xff3366cc);
        Intent crop = new Intent().setClassName(edit, "com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity");
        // Request code 7 and a PICPATH extra are handed back as if the crop screen had finished.
        // receiveResult matches the intent and delivers them to the edit screen's result handling.
        edit.startActivityForResult(crop, 7);
        Shadows.shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("PICPATH", picture.getPath()));
        // Waits until the cached update_avatar_time is set and the success toast has shown,
        // because the avatar URL is built from that time. The assertion below repeats the toast
        // check, so a timeout fails.
        AppSession.waitFor(() -> UserCache.getInstance().getCache().update_avatar_time != null && ShadowToast.showedToast(edit.getString(R.string.up_image_ok)));
        assertTrue(ShadowToast.showedToast(edit.getString(R.string.up_image_ok)));
        UserCache user = UserCache.getInstance().getCache();
        // avatarUrl combines the user id with the update time; the bytes served there must equal
        // the PNG on disk.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch(ApiUrls.avatarUrl(user.userid, user.update_avatar_time)));
    }

    @Test
    public void aProfileVideoGoesThroughTheObjectStorage() throws Exception {
        Activity home = AppSession.login();
        AppSession.dart("my_set", null);
        Activity edit = AppSession.open(AppSession.nextScreen(home, EditInfoActivity.class));
        File video = File.createTempFile("intro", ".mp4");
        // Only the byte round trip is checked, so any short content serves as the file.
        Files.write(video.toPath(), "a short video".getBytes(StandardCharsets.UTF_8));
        Intent pick = new Intent().setClassName(edit, "com.bratetix.commonapp.widget.activity.multipick.MultiVideoPickActivity");
        edit.startActivityForResult(pick, 17);
        ArrayList<String> videos = new ArrayList<>();
        videos.add(video.getPath());
        // Delivers a one-path VIDEOS list under request code 17, as the pick screen would return
        // it.
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("VIDEOS", videos));
        String userid = UserCache.getInstance().getCache().userid;
        // Polls the server's record of this user until its video_intro field is set.
        AppSession.waitFor(() -> Accounts.user(userid).get("video_intro") != null);
        String path = (String) Accounts.user(userid).get("video_intro");
        // The stored value must be a relative path under /static_data/, which imageUrl turns into
        // a URL that can be fetched.
        assertTrue(path, path.startsWith("/static_data/"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), fetch(ApiUrls.imageUrl(path)));
    }
}
