/*
 * Robolectric tests of the forced update. Start.publish puts a version, notes, a forced flag and
 * apk bytes on the server before login; the update screen must then appear over the home, and its
 * download button must end in an install intent. The first test grants install rights up front,
 * while the second grants them only after the app has sent the user to the unknown-sources
 * settings. onWifi makes the connection look like Wi-Fi before each download, and nextScreenFor
 * skips started screens until it finds one with a given action.
 */
package com.bratetix.commonapp.module.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.versioncheck.activity.VersionUpdateActivity;
import com.bratetix.commonbase.config.StoragePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import server.Start;

/** The app update: the check at start finds a forced update on the stand-in; its apk downloads and goes to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void aForcedUpdateAtStartCannotBeLeftAndItsApkIsInstalled() throws Exception {
        // 6 << 20 is 6,291,456 bytes; copyOf pads the short text with zero bytes up to that
        // length.
        byte[] apk = Arrays.copyOf("the new version".getBytes(StandardCharsets.UTF_8), 6 << 20); // 6 MB: a smaller file is no installer to the app
        // Version 100000 is published with its notes and marked as forced, so the screen must
        // refuse to be left.
        Start.publish(100000, "修复了若干问题", true, apk);
        Activity home = AppSession.login();
        Activity update = AppSession.open(AppSession.nextScreen(home, VersionUpdateActivity.class));
        assertTrue(AppSession.shows(update.getWindow().getDecorView(), "修复了若干问题"));
        TextView size = update.findViewById(R.id.tv_apksize);
        // The test expects 6 << 20 bytes to be shown as 6.0MB.
        assertTrue(AppSession.waitFor(() -> "6.0MB".equals(size.getText().toString()))); // the apk's size, asked of the server
        // Neither back nor the close icon may finish a forced update screen.
        update.onBackPressed();
        update.findViewById(R.id.iv_close).performClick();
        assertFalse(update.isFinishing());

        Application app = RuntimeEnvironment.getApplication();
        onWifi(app);
        // Install rights are granted beforehand, so the download must lead straight to the
        // installer.
        Shadows.shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        update.findViewById(R.id.tv_download).performClick();
        Intent install = nextScreenFor(update, Intent.ACTION_VIEW);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent must point at update_100000.apk, named after the published version, and the
        // saved file must equal the published bytes exactly.
        assertTrue(install.getData().getPath().endsWith("/update_100000.apk"));
        assertArrayEquals(apk, Files.readAllBytes(new File(StoragePaths.apkDir, "update_100000.apk").toPath()));
    }

    @Test
    public void theRightGrantedOnTheSettingsScreenLeftWithBackOpensTheInstaller() throws Exception {
        Start.publish(100000, "修复了若干问题", true, Arrays.copyOf("the new version".getBytes(StandardCharsets.UTF_8), 6 << 20));
        Activity home = AppSession.login();
        Activity update = AppSession.open(AppSession.nextScreen(home, VersionUpdateActivity.class));
        Application app = RuntimeEnvironment.getApplication();
        onWifi(app);
        // Without install rights, the download must first open the unknown-sources settings.
        Shadows.shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        update.findViewById(R.id.tv_download).performClick();
        Intent settings = nextScreenFor(update, Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        Shadows.shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true); // granted there, then back
        // The settings screen returns RESULT_CANCELED, as back does. The installer is still
        // expected, so the app has to check the right again rather than rely on the result code.
        Shadows.shadowOf(update).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Intent install = Shadows.shadowOf(update).getNextStartedActivity();
        // The null check makes a missing intent fail this assertion instead of throwing.
        assertEquals(Intent.ACTION_VIEW, install == null ? null : install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** The phone is on Wi-Fi. */
    static void onWifi(Application app) {
        // Only the active network info is set, as a connected Wi-Fi network.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The first screen the activity started (passing others by) with this action, or null. */
    static Intent nextScreenFor(Activity activity, String action) throws Exception {
        Intent next;
        do {
            // Each pass takes one more started intent. Intents with another action are dropped for
            // good, and null ends the search; the action passed in must not be null.
            next = AppSession.nextScreen(activity);
        } while (next != null && !action.equals(next.getAction()));
        return next;
    }
}
