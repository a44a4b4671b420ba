/*
 * Exercises three picture screens. LargePicActivity is opened through the home's "openFile" call
 * with local paths and a start index. ClipImageActivity is started through its builder with input
 * and output paths and an aspect. EditMosaicPicActivity is started directly with IMAGE_SAVE_PATH.
 * Each test writes its own input files, drives the screen by clicks or a configuration change,
 * then checks the files on disk, the activity result or the view state, with AppSession.waitFor
 * polling for work done off the test thread.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.activity.imagecrop.ClipImageActivity;
import com.bratetix.commonapp.widget.activity.mosaicpic.EditMosaicPicActivity;

import lib.viewpager.banner.ConvenientBanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The large picture viewer, from the Flutter home's "openFile": pages through the pictures and saves the shown one;
 * the crop screen, as its callers start it: crops a picture to the aspect asked for and hands back the file; the
 * mosaic editor, as the group application starts it: saves the edited picture over the one given.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageToolsJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void viewAndSavePictures() throws Exception {
        Activity home = AppSession.login();
        // Creates external storage and its download folder; the save check later expects that
        // folder to hold exactly one file.
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        new File(root, "download").mkdirs();
        ArrayList<String> pictures = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File picture = new File(root, "picture" + i + ".jpg");
            // Three bytes per file, differing only in the last byte (the index), so the saved copy
            // can be matched to picture1 alone.
            Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
            pictures.add(picture.getAbsolutePath());
        }
        Map<String, Object> args = new HashMap<>();
        // currentIndex 1 should open the viewer on the second picture, as the banner check
        // confirms.
        args.put("currentIndex", 1);
        args.put("imgsUrl", pictures);
        AppSession.dart("openFile", args);
        Activity viewer = AppSession.open(AppSession.nextScreen(home, LargePicActivity.class));
        ConvenientBanner banner = viewer.findViewById(R.id.cb_photo);
        assertEquals(2, banner.getViewPager().getAdapter().getCount());
        assertEquals(1, banner.getCurrentItem());

        // Saves the shown picture and waits until download holds exactly one file, which must
        // equal picture1 byte for byte.
        viewer.findViewById(R.id.downloadRL).performClick();
        File folder = new File(root, "download");
        assertTrue(AppSession.waitFor(() -> folder.list().length == 1));
        assertArrayEquals(Files.readAllBytes(new File(pictures.get(1)).toPath()),
                Files.readAllBytes(folder.listFiles()[0].toPath()));
    }

    @Test
    public void thePictureViewerStaysWhenTheScreenTurns() throws Exception {
        Activity home = AppSession.login();
        File picture = new File(Environment.getExternalStorageDirectory(), "turned.jpg");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1});
        Map<String, Object> args = new HashMap<>();
        args.put("currentIndex", 0);
        args.put("imgsUrl", new ArrayList<>(Collections.singletonList(picture.getAbsolutePath())));
        AppSession.dart("openFile", args);
        // Built through Robolectric.buildActivity rather than AppSession.open, so the controller
        // can deliver a configuration change.
        ActivityController<LargePicActivity> viewer = Robolectric.buildActivity(LargePicActivity.class, AppSession.nextScreen(home, LargePicActivity.class)).setup();
        Configuration turned = new Configuration(viewer.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Turns the screen to landscape, then idles the main looper so posted work runs. The
        // viewer must keep its one page and must not be finishing.
        viewer.configurationChange(turned);
        ShadowLooper.idleMainLooper();
        ConvenientBanner banner = viewer.get().findViewById(R.id.cb_photo);
        assertEquals(1, banner.getViewPager().getAdapter().getCount());
        assertFalse(viewer.get().isFinishing());
    }

    @Test
    public void cropToTheAspectAsked() throws Exception {
        Activity home = AppSession.login();
        File input = new File(home.getCacheDir(), "camera.jpg");
        File output = new File(home.getCacheDir(), "cropped.jpg");
        try (FileOutputStream out = new FileOutputStream(input)) {
            // A 600x800 source cropped to 3:4.
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Starts the crop screen from home with request code 107.
        ClipImageActivity.builder().setAspectX(3).setAspectY(4).setInputPath(input.getPath()).setOutputPath(output.getPath()).start(home, 107);
        Intent crop = AppSession.nextScreen(home, ClipImageActivity.class);
        Activity clip = AppSession.open(crop);
        View root = clip.getWindow().getDecorView();
        // Gives the screen a fixed 1080x2000 layout, so the clip view has non-zero bounds before
        // tv_confirm is clicked.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2000);
        AppSession.waitFor(() -> ((android.widget.ImageView) clip.findViewById(R.id.clip_image_view)).getDrawable() != null);
        clip.findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppSession.waitFor(clip::isFinishing));
        Intent result = Shadows.shadowOf(clip).getResultIntent();
        // The result hands back the output path given to the builder under PICPATH.
        assertEquals(output.getPath(), result.getStringExtra("PICPATH"));
        Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
        // Compares the aspect by cross-multiplying to avoid integer division. A 300x400 result
        // gives 3*400 = 4*300 = 1200, so width:height is 3:4.
        assertEquals(3 * cropped.getHeight(), 4 * cropped.getWidth());
    }

    @Test
    public void cropShowsAnUprightPictureUpright() throws Exception {
        Activity home = AppSession.login();
        File input = new File(home.getCacheDir(), "upright.jpg");
        try (FileOutputStream out = new FileOutputStream(input)) {
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ClipImageActivity.builder().setAspectX(1).setAspectY(1).setInputPath(input.getPath())
                .setOutputPath(new File(home.getCacheDir(), "out.jpg").getPath()).start(home, 107);
        Activity clip = AppSession.open(AppSession.nextScreen(home, ClipImageActivity.class));
        android.widget.ImageView image = clip.findViewById(R.id.clip_image_view);
        assertTrue(AppSession.waitFor(() -> image.getDrawable() != null));
        // The loaded drawable must keep the source's 600x800 portrait size rather than come out as
        // 800x600.
        assertEquals(600, image.getDrawable().getIntrinsicWidth());
        assertEquals(800, image.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void mosaicEditorSavesOverThePicture() throws Exception {
        Activity home = AppSession.login();
        File picture = new File(home.getCacheDir(), "apply.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Records the file's time, then moves it 10 seconds back. A rewrite on save then shows as
        // a later time even if it falls within the same timestamp tick as the original write.
        long written = picture.lastModified();
        Intent intent = new Intent(home, EditMosaicPicActivity.class);
        intent.putExtra("IMAGE_SAVE_PATH", picture.getPath());
        Activity editor = AppSession.open(intent);
        // The editor must accept the given path and stay open.
        assertFalse(editor.isFinishing());
        picture.setLastModified(written - 10000);
        editor.findViewById(R.id.iv_save).performClick();
        assertTrue(AppSession.waitFor(editor::isFinishing));
        // A successful save finishes the editor with RESULT_OK. The file must be rewritten and
        // still decode 400 pixels wide.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(editor).getResultCode());
        assertTrue(picture.lastModified() > written - 10000);
        assertEquals(400, BitmapFactory.decodeFile(picture.getPath()).getWidth());
    }
}
