/*
 * Robolectric tests of the account screens against the server's Accounts helper: resetting a
 * forgotten password, setting a password from the settings, registering, signing in through a
 * third-party client and binding a mobile. Codes are requested on the screen and read back from
 * the server by code. serverTakes posts a password login straight to the API, so each result is
 * judged by the server as well as by toasts and finished screens. qqClient installs the client
 * package and, if asked, puts a signed-in user into UMShareAPI.SIGNED_IN, which tearDown empties
 * before stopping the session.
 */
package com.bratetix.commonapp.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.login.login.LoginActivity;
import com.bratetix.commonapp.module.login.password.forget.ForgetActivity;
import com.bratetix.commonapp.module.login.password.reset.SetPwdActivity;
import com.bratetix.commonapp.module.login.regist.RegistActivity;
import com.bratetix.commonapp.module.setting.SettingActivity;
import com.bratetix.commonapp.router.screens.BindMobileActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.Accounts;

/** The account: password login after a reset, setting a password, register, third-party login, binding a mobile. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @After
    public void tearDown() {
        // SIGNED_IN is static, so it is cleared to keep one test's signed-in user out of the next
        // test.
        UMShareAPI.SIGNED_IN.clear();
        AppSession.stop();
    }

    /**
     * Casts the view to EditText, so the id must name an edit field on that screen.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks for the code on a screen with a mobile field and a send button, types it in. */
    private static void code(Activity screen, String mobile) throws InterruptedException {
        // The screen must have et_mobile, tv_sendcode and et_code, and the code typed is the one
        // the server recorded for this mobile.
        type(screen, R.id.et_mobile, mobile);
        screen.findViewById(R.id.tv_sendcode).performClick();
        AppSession.waitFor(() -> Accounts.codeFor(mobile) != null);
        type(screen, R.id.et_code, Accounts.codeFor(mobile));
    }

    /** Whether the server takes this mobile and password (its password login answers 200). */
    private static boolean serverTakes(String mobile, String password) throws Exception {
        FormBody form = new FormBody.Builder().add("username", mobile).add("password", password).build();
        // The response is closed by try-with-resources. Only a body holding api_code as the string
        // 200 counts as taken, so any other code or format gives false.
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.apiBaseUrl + "v6/users/login").post(form).build()).execute()) {
            return answer.body().string().contains("\"api_code\":\"200\"");
        }
    }

    /** The login screen's "forgot password" opens the reset screen. */
    private static Activity forgetFrom(LoginActivity login) throws Exception {
        login.findViewById(R.id.tv_forget).performClick();
        return AppSession.open(AppSession.nextScreen(login, ForgetActivity.class));
    }

    /** The login screen's eye shows the typed password, and a second tap hides it again. */
    @Test
    public void thePasswordShowsAndHidesAgain() throws Exception {
        LoginActivity login = AppSession.loginScreen();
        EditText pwd = login.findViewById(R.id.et_pwd);
        pwd.setText("secret");
        View see = login.findViewById(R.id.iv_pwd_see);
        see.performClick();
        assertTrue(see.isSelected());
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        see.performClick();
        assertFalse(see.isSelected());
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void aForgottenPasswordIsResetAndLogsIn() throws Exception {
        // The peer account exists before the reset, and the last check relies on its old password
        // being secret.
        AppSession.peer("13911110001");
        LoginActivity login = AppSession.loginScreen();
        Activity forget = forgetFrom(login);
        code(forget, "13911110001");
        type(forget, R.id.et_pwd, "newsecret");
        type(forget, R.id.et_pwd_confirm, "newsecret");
        forget.findViewById(R.id.tv_submit).performClick();
        // Finishing the reset screen and showing the success toast mark the reset, and the login
        // screen is still open underneath.
        AppSession.waitFor(forget::isFinishing);
        assertTrue(ShadowToast.showedToast(forget.getString(R.string.SetPwd_tip_success)));

        type(login, R.id.et_mobile, "13911110001");
        type(login, R.id.et_pwd, "newsecret");
        // The clause box is ticked before logging in, as every login from this screen in these
        // tests does.
        login.findViewById(R.id.iv_clause_status).performClick();
        login.findViewById(R.id.tv_login).performClick();
        assertNotNull(AppSession.nextScreen(login, HomeFlutterActivity.class));
        // The old password must no longer work on the server.
        assertFalse(serverTakes("13911110001", "secret"));
    }

    @Test
    public void aResetNeedsTheCodeSentToThatMobileAndTwoEqualPasswords() throws Exception {
        AppSession.peer("13911110002");
        Activity forget = forgetFrom(AppSession.loginScreen());
        type(forget, R.id.et_mobile, "13911110002");
        // A wrong code and a mismatched confirmation are typed. The screen must catch the mismatch
        // first, and once the passwords match, the server must refuse the wrong code.
        type(forget, R.id.et_code, "000000");
        type(forget, R.id.et_pwd, "newsecret");
        type(forget, R.id.et_pwd_confirm, "other");
        forget.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast(forget.getString(R.string.SetPwd_tip_pwdconfirm)));
        type(forget, R.id.et_pwd_confirm, "newsecret");
        forget.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppSession.waitFor(() -> ShadowToast.showedToast("验证码错误")));
        assertFalse(forget.isFinishing());
        // The screen stays open and the old password still works, so nothing was changed.
        assertTrue(serverTakes("13911110002", "secret"));
    }

    @Test
    public void theUserSetsAPasswordWithTheCodeSentToTheAccountsMobile() throws Exception {
        Activity home = AppSession.login("13911110003");
        AppSession.dart("to_function", AppSession.function("setting"));
        Activity setting = AppSession.open(AppSession.nextScreen(home, SettingActivity.class));
        setting.findViewById(R.id.setpwdLL).performClick();
        Activity setPwd = AppSession.open(AppSession.nextScreen(setting, SetPwdActivity.class));
        // A real code is sent and kept, then replaced with 000000 to check that a wrong code is
        // refused.
        code(setPwd, "13911110003");
        String sent = Accounts.codeFor("13911110003");
        type(setPwd, R.id.et_code, "000000");
        type(setPwd, R.id.et_pwd, "mine");
        type(setPwd, R.id.et_pwd_confirm, "mine");
        setPwd.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppSession.waitFor(() -> ShadowToast.showedToast("验证码错误")));
        assertFalse(setPwd.isFinishing());
        // The refused attempt must not have set the password.
        assertFalse(serverTakes("13911110003", "mine"));

        // The kept code now goes in, and the new password must then work on the server.
        type(setPwd, R.id.et_code, sent);
        setPwd.findViewById(R.id.tv_submit).performClick();
        AppSession.waitFor(setPwd::isFinishing);
        assertTrue(serverTakes("13911110003", "mine"));
    }

    @Test
    public void registeringChecksTheFormThenLogsTheNewUserIn() throws Exception {
        LoginActivity login = AppSession.loginScreen();
        login.findViewById(R.id.tv_regist).performClick();
        Activity regist = AppSession.open(AppSession.nextScreen(login, RegistActivity.class));
        // Each submit with a field still missing must show that field's tip, in the order mobile,
        // code, password.
        regist.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast(regist.getString(R.string.Regist_tip_mobile)));
        type(regist, R.id.et_mobile, "13911110005");
        regist.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast(regist.getString(R.string.Regist_tip_code)));
        code(regist, "13911110005");
        regist.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast(regist.getString(R.string.Regist_tip_pwd)));
        type(regist, R.id.et_pwd, "secret5");
        regist.findViewById(R.id.tv_submit).performClick();
        AppSession.waitFor(regist::isFinishing);
        // Once registration finishes, the home must be started from the login screen, not from the
        // register screen.
        assertTrue(AppSession.open(AppSession.nextScreen(login, HomeFlutterActivity.class)) instanceof HomeFlutterActivity);
        assertTrue(serverTakes("13911110005", "secret5"));
    }

    /** The QQ client is installed; with signedIn, it answers this user. */
    private static void qqClient(boolean signedIn) {
        // Installing a package under the client's package name makes the client present on the
        // device.
        PackageInfo qq = new PackageInfo();
        qq.packageName = SHARE_MEDIA.QQ.clientPackage;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        if (signedIn) {
            Map<String, String> user = new HashMap<>();
            user.put("unionid", "qq-union-1");
            user.put("openid", "qq-open-1");
            user.put("accessToken", "qq-token");
            user.put("name", "企鹅用户");
            user.put("iconurl", "http://main-host.example/static_data/none.png");
            user.put("gender", "1");
            // This map is the user that SIGNED_IN holds for QQ; without it, no user is signed in.
            UMShareAPI.SIGNED_IN.put(SHARE_MEDIA.QQ, user);
        }
    }

    @Test
    public void aQqUserLogsInAndBindsTheMobileTheConfigAsksFor() throws Exception {
        qqClient(true);
        // Set before the login screen opens, so the config the app loads asks for a mobile to be
        // bound.
        Accounts.SETTINGS.put("force_mobile", "1");
        LoginActivity login = AppSession.loginScreen();
        login.findViewById(R.id.iv_clause_status).performClick();
        login.findViewById(R.id.qqLL).performClick();
        Activity home = AppSession.open(AppSession.nextScreen(login, HomeFlutterActivity.class));
        String userid = UserCache.getInstance().getCache().userid;
        // The server user must take the third-party nickname and record an oauth entry whose type
        // is 2.
        assertEquals("企鹅用户", Accounts.user(userid).get("nickname"));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> oauths = (List<Map<String, Object>>) Accounts.user(userid).get("oauths");
        assertEquals("2", oauths.get(0).get("type"));

        // The bind screen must be started from the home after the sign-in.
        Activity bind = AppSession.open(AppSession.nextScreen(home, BindMobileActivity.class));
        code(bind, "13911110006");
        type(bind, R.id.et_code, "000000");
        bind.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppSession.waitFor(() -> ShadowToast.showedToast("验证码错误")));
        assertFalse(bind.isFinishing());
        // The code is requested again, and this time the server's own code is typed.
        code(bind, "13911110006");
        bind.findViewById(R.id.tv_submit).performClick();
        // Waits until the cached user carries the bound mobile; the bind screen must then be
        // finishing.
        AppSession.waitFor(() -> "13911110006".equals(UserCache.getInstance().getCache().bindmobile));
        assertTrue(bind.isFinishing());

        AppSession.dart("to_function", AppSession.function("setting"));
        Activity setting = AppSession.open(AppSession.nextScreen(home, SettingActivity.class));
        assertNotNull(setting);
        // The setting screen must show the newly bound mobile.
        assertTrue(AppSession.shows(setting.getWindow().getDecorView(), "13911110006"));
    }

    @Test
    public void aFailedThirdPartySignInStaysOnTheLoginScreenWithItsMessage() throws Exception {
        // The client is installed but no user is signed in, so the sign-in must fail.
        qqClient(false);
        LoginActivity login = AppSession.loginScreen();
        login.findViewById(R.id.iv_clause_status).performClick();
        login.findViewById(R.id.qqLL).performClick();
        AppSession.waitFor(() -> ShadowToast.showedToast(login.getString(R.string.start_sdk_login_fail)));
        // The login screen must stay open, with no valid cached user and the failure toast shown.
        assertFalse(login.isFinishing());
        assertFalse(UserCache.getInstance().getCache().validUser());
        assertTrue(ShadowToast.showedToast(login.getString(R.string.start_sdk_login_fail)));
    }
}
