/*
 * Checks the forced terms screen that the home raises after login, the web pages it and the home
 * open, and what agreeing or disagreeing leaves behind. Each test logs in through AppSession,
 * picks the next screen started from the current one, and launches it with AppSession.open. page()
 * fetches a URL with OkHttp, so a test can check that the server really serves the page the web
 * screen was given. tearDown stops the session, so each test starts from a fresh login.
 */
package com.bratetix.commonapp.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.userlaunch.TiaoKuanCheck;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.login.tiaokuan.ForceTiaoKuanActivity;
import com.bratetix.commonapp.widget.activity.web.WebActivity;
import com.bratetix.tbs.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The terms: the forced terms screen at home, its pages on the web screen, agree and disagree. */
@RunWith(RobolectricTestRunner.class)
public class TermsJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    private static String page(String url) throws Exception {
        // The try-with-resources block closes the response. The result is the status code, a space
        // and the body, so a missing page reads as "404 " followed by the body.
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return answer.code() + " " + answer.body().string();
        }
    }

    @Test
    public void termsOpenOnTheWebScreenAndAgreeingIsKept() throws Exception {
        Activity home = AppSession.login();
        // The screen the home starts that has the ForceTiaoKuanActivity class is the terms screen.
        Activity terms = AppSession.open(AppSession.nextScreen(home, ForceTiaoKuanActivity.class));
        terms.findViewById(R.id.tv_terms_user).performClick();
        Activity web = AppSession.open(AppSession.nextScreen(terms));
        assertTrue(web instanceof WebActivity);
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        String url = ((WebView) web.findViewById(R.id.webView)).getUrl();
        // The URL is built from ApiUrls.apiBaseUrl, so the page comes from the same server the app
        // talks to.
        assertEquals(ApiUrls.apiBaseUrl + "static_data/agreement/user.html", url);
        assertTrue(page(url).startsWith("200 ") && page(url).contains("用户协议"));
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());

        // Agreeing closes the terms screen and must store checked = true in the TiaoKuanCheck
        // cache.
        terms.findViewById(R.id.tv_agree).performClick();
        assertTrue(terms.isFinishing());
        assertTrue(TiaoKuanCheck.getCache(App.getApp()).checked);
    }

    @Test
    public void disagreeingLeavesTheApp() throws Exception {
        Activity home = AppSession.login();
        Activity terms = AppSession.open(AppSession.nextScreen(home, ForceTiaoKuanActivity.class));
        terms.findViewById(R.id.tv_disagree).performClick();
        // Disagreeing finishes the home as well as the terms screen, and the flag stays false.
        assertTrue(home.isFinishing() && terms.isFinishing());
        assertFalse(TiaoKuanCheck.getCache(App.getApp()).checked);
    }

    @Test
    public void theHomesWebPagesOpenOnTheWebScreen() throws Exception {
        Activity home = AppSession.login();
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("url", ApiUrls.apiBaseUrl + "static_data/agreement/privacy.html");
        // Calls the native side the way the Dart home does, through the "webview" method with the
        // page under "url".
        AppSession.dart("webview", arguments);
        Activity web = AppSession.open(AppSession.nextScreen(home, WebActivity.class));
        assertEquals(ApiUrls.apiBaseUrl + "static_data/agreement/privacy.html", ((WebView) web.findViewById(R.id.webView)).getUrl());
        // A page the server lacks answers 404.
        assertTrue(page(ApiUrls.apiBaseUrl + "static_data/agreement/none.html").startsWith("404 "));
    }
}
