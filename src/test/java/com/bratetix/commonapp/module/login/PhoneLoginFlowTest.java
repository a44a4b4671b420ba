package com.bratetix.commonapp.module.login;

import static org.junit.Assert.assertEquals;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new phone number asks for a code on the login screen, enters it, and reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginFlowTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void codeLoginReachesTheMainScreen() throws Exception {
        assertEquals(HomeFlutterActivity.class, AppSession.login("13900000009").getClass());
    }
}
