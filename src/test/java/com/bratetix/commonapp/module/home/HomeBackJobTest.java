package com.bratetix.commonapp.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Back on the Flutter home; a class of its own, as the home it leaves open stays in its JVM. */
@RunWith(RobolectricTestRunner.class)
public class HomeBackJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** Back on the home asks to be pressed again; the second press sends the app to the launcher and keeps the home. */
    @Test
    public void backOnTheHomeAsksAgainThenGoesToTheLauncher() throws Exception {
        Activity home = AppSession.login();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.Main_tip_exit), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertFalse(home.isFinishing());
        boolean launcher = false;
        for (Intent i; (i = Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
            launcher |= i.hasCategory(Intent.CATEGORY_HOME);
        }
        assertTrue(launcher);
    }
}
