/*
 * Drives the app's code, register and login helpers against the server started here and checks the
 * results those helpers post on the default EventBus. Each subscriber turns a posted result into a
 * short "kind status msg" string in a queue, and next() blocks on that queue, so a test asserts
 * outcomes in the order they arrive. The server runs once for the whole class, so both tests share
 * its accounts and use different phone numbers. The test instance joins the bus before each test
 * and leaves it after.
 */
package com.bratetix.commonapp.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.getcode.CodeHelper;
import com.bratetix.commonapp.module.getcode.CodeStatusData;
import com.bratetix.commonapp.module.login.login.LoginData;
import com.bratetix.commonapp.module.login.login.LoginHelper;
import com.bratetix.commonapp.module.login.regist.RegistData;
import com.bratetix.commonapp.module.login.regist.RegistHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.Accounts;
import server.StandInServer;

/** The account rules, through the app's own login, code and register helpers, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /**
     * A blocking queue lets next() wait for results posted after the helper call has already
     * returned; each entry is one reported outcome.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Static and once per class, so accounts made by one test are still there in the next.
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Needed for the @Subscribe methods to receive anything; tearDown unregisters it, so a
        // finished test's instance stops collecting events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogin(LoginData data) {
        // Status LoginData.START is dropped, so only later statuses are queued; a refusal with
        // status 3 and message m becomes "login 3 m".
        if (data.status != LoginData.START) events.add("login " + data.status + " " + data.msg);
    }

    @Subscribe
    public void onRegist(RegistData data) {
        // Status 0 is dropped the same way, so registering yields one queued outcome.
        if (data.status != 0) events.add("regist " + data.status + " " + data.msg);
    }

    @Subscribe
    public void onCode(CodeStatusData data) {
        events.add("code " + data.status);
    }

    private String next() throws InterruptedException {
        // Waits at most ten seconds; a missing event becomes "none", so the startsWith checks fail
        // with a readable message instead of throwing on null.
        String event = events.poll(10, TimeUnit.SECONDS);
        return event == null ? "none" : event;
    }

    @Test
    public void wrongCodeOrPasswordIsRefusedWithTheServersMessage() throws Exception {
        new CodeHelper(app).sendCode("13800000001");
        assertEquals("code 1", next());
        // With "000000" as the code the server refuses registration, and the check wants status 3
        // with a real message: a null msg concatenates to the text "null", which endsWith catches.
        new RegistHelper(app).regist("13800000001", "000000", "secret1", "secret1", null);
        String refused = next();
        assertTrue(refused, refused.startsWith("regist 3 ") && !refused.endsWith("null"));

        // The registration above was refused, so this login must be refused as well, again with
        // the server's message.
        new LoginHelper(app).usernameLogin("13800000001", "wrong");
        refused = next();
        assertTrue(refused, refused.startsWith("login 3 ") && !refused.endsWith("null"));
    }

    @Test
    public void registeredUserLogsIn() throws Exception {
        new CodeHelper(app).sendCode("13800000002");
        assertEquals("code 1", next());
        // Accounts.codeFor reads the code the server issued for this number, so registration
        // succeeds and reports status 4 with a null msg.
        new RegistHelper(app).regist("13800000002", Accounts.codeFor("13800000002"), "secret2", "secret2", null);
        assertEquals("regist 4 null", next());
        // Logging out and clearing the user cache means the login below must fill the cache itself
        // for validUser() to hold.
        LoginHelper.logout(app);
        UserCache.getInstance().saveCache(null);

        new LoginHelper(app).usernameLogin("13800000002", "secret2");
        assertEquals("login 4 null", next());
        assertTrue(UserCache.getInstance().getCache().validUser());
    }
}
