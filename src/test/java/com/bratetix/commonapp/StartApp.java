/*
 * Runs the app from launch to its last screen under Robolectric, with native graphics and a
 * phone-sized configuration, and asserts nothing. The one test starts StandInServer, runs
 * AppService with the intent the Application queued, and builds LauncherActivity. It then builds
 * each activity the current one starts until none is queued. The last window's visible views are
 * printed by a recursive dump, and its decor view is drawn to a PNG. The server stops in the
 * finally block, even when a step throws.
 */
package com.bratetix.commonapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.application.AppService;
import com.bratetix.commonapp.module.launcher.launch.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

/**
 * The README's start command: starts the stand-in server, then the app as Android would (the
 * Application, the service it starts, then the launcher activity), follows the screens it opens, prints what the last one
 * shows and writes target/screen.png. Not a test of CI (its name ends in neither Test nor Tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        try {
            // Runs AppService with the exact intent the Application queued during startup, before
            // any screen is built.
            Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Robolectric.buildService(AppService.class, service).create().startCommand(0, 1);
            Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            Intent next;
            // The loop follows the chain of started activities and stops at the first one that
            // starts nothing. That activity is the one printed and drawn.
            while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
                System.out.println("opened: " + next.getComponent().getClassName());
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                // Runs posted main-looper work, so starts the new screen defers are queued before
                // the next check.
                ShadowLooper.idleMainLooper();
            }
            View root = activity.getWindow().getDecorView();
            dump(root, "");
            // A view not yet laid out reports zero size, and createBitmap rejects zero. Math.max
            // keeps the bitmap at least 1x1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The screen.png system property overrides the path. Without it, the PNG goes to
            // target/screen.png under the working directory.
            File png = new File(System.getProperty("screen.png", "target/screen.png"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + activity.getClass().getName() + " -> " + png.getAbsolutePath());
        } finally {
            StandInServer.stop();
        }
    }

    /**
     * Prints one line per visible view: its simple class name, " #entry" when the id is positive,
     * and quoted text for a TextView. Children are indented two more spaces, and a view that is
     * not VISIBLE is skipped with its whole subtree.
     */
    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * An id with no resource entry makes the lookup throw, and the view is then printed without a
     * name.
     */
    private static String safeName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
