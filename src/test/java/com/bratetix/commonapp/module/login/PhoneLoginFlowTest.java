package com.bratetix.commonapp.module.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.AppService;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.login.login.LoginActivity;
import com.bratetix.commonapp.module.login.login.PhoneCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.Accounts;
import server.StandInServer;

/** A new phone number asks for a code on the login screen, enters it, and reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginFlowTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AppService.class, service).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** Lets the main looper and the network run until the screen opens another one (or 20 s pass). */
    private static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void codeLoginReachesTheMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        login.findViewById(R.id.tv_change_regist).performClick();
        ((EditText) login.findViewById(R.id.et_mobile_regist)).setText("13900000009");
        login.findViewById(R.id.iv_clause_status).performClick();
        login.findViewById(R.id.tv_sendcode).performClick();
        Intent next = nextScreen(login);
        assertEquals(PhoneCodeActivity.class.getName(), next.getComponent().getClassName());

        Activity phone = Robolectric.buildActivity(PhoneCodeActivity.class, next).setup().get();
        ((EditText) phone.findViewById(R.id.verify_code_view)).setText(Accounts.codeFor("13900000009"));
        next = nextScreen(login);
        assertEquals(HomeFlutterActivity.class.getName(), next.getComponent().getClassName());
    }
}
