package com.bratetix.commonapp.widget.activity.largepic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;

import lib.viewpager.banner.ConvenientBanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The large picture viewer, from the Flutter home's "openFile": pages through the pictures and saves the shown one. */
@RunWith(RobolectricTestRunner.class)
public class ImageToolsJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void viewAndSavePictures() throws Exception {
        Activity home = AppSession.login();
        AppSession.settle(5);
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        new File(root, "download").mkdirs();
        ArrayList<String> pictures = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File picture = new File(root, "picture" + i + ".jpg");
            Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
            pictures.add(picture.getAbsolutePath());
        }
        Map<String, Object> args = new HashMap<>();
        args.put("currentIndex", 1);
        args.put("imgsUrl", pictures);
        AppSession.dart("openFile", args);
        Activity viewer = AppSession.open(AppSession.nextScreen(home, LargePicActivity.class));
        ConvenientBanner banner = viewer.findViewById(R.id.cb_photo);
        assertEquals(2, banner.getViewPager().getAdapter().getCount());
        assertEquals(1, banner.getCurrentItem());

        viewer.findViewById(R.id.downloadRL).performClick();
        File folder = new File(root, "download");
        assertTrue(AppSession.waitFor(() -> folder.list().length == 1));
        assertArrayEquals(Files.readAllBytes(new File(pictures.get(1)).toPath()),
                Files.readAllBytes(folder.listFiles()[0].toPath()));
    }
}
