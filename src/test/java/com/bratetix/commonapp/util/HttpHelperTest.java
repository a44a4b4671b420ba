/*
 * Runs HttpHelper against a JDK HttpServer bound to a free localhost port. Its one /api handler
 * answers by the case argument: case=ok gets api_code 200, case=denied gets 401, and anything else
 * gets a body that is not JSON. Paths sorts each answer the way the app's callbacks do and
 * releases a latch, and send issues a GET or a form POST and waits up to ten seconds. The tests
 * assert which of success, api-error, parse-error or failure each answer reaches. The handler runs
 * on server threads, so it records the last method, arguments and headers in volatile fields.
 */
package com.bratetix.commonapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** HttpHelper against a server on localhost: which path each kind of answer takes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpHelperTest {
    private HttpServer server;
    private String base;
    private HttpHelper helper;
    private volatile String lastRequest, lastHeaders;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back into base after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", ex -> {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = ex.getRequestURI().getRawQuery();
            // A GET carries its arguments in the query and a POST in the form body, so one handler
            // serves both. Because base ends in "?", a POST has a null or empty query and args
            // falls back to the form, e.g. "case=ok".
            String args = query == null || query.isEmpty() ? form : query;
            lastRequest = ex.getRequestMethod() + " " + args;
            // Joins the token and User-Agent headers with a space, giving e.g. "tk-1 android/…" as
            // the first test checks.
            lastHeaders = ex.getRequestHeaders().getFirst("token") + " " + ex.getRequestHeaders().getFirst("User-Agent");
            String out = args.contains("case=ok") ? "{\"api_code\":\"200\",\"api_msg\":\"好\"}"
                    : args.contains("case=denied") ? "{\"api_code\":\"401\",\"api_msg\":\"请先登录\"}" : "not json";
            // A length of 0 means the body length is not announced in advance; the exchange is
            // closed after writing.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(out.getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api?";
        helper = HttpHelper.getInstance(RuntimeEnvironment.getApplication());
        // Every later request should carry this value in its token header.
        helper.setToken("tk-1");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Sorts an answer as the app's callbacks do: api_code 200, another code, a body that is no reply, no answer. */
    private class Paths extends HttpListener {
        /**
         * Counted down once by whichever callback runs, so send can wait for the answer.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String path;
        String body;

        @Override
        public void onSuccess(CallMessage message, String result) {
            body = result;
            // Parsing into ResponseResult first separates bodies that are not JSON
            // (JsonSyntaxException, so parse-error) from JSON whose api_code isHttpHelper does not
            // accept (api-error).
            try {
                new Gson().fromJson(result, ResponseResult.class);
                path = helper.isResponseOk(result) ? "success" : "api-error";
            } catch (JsonSyntaxException e) {
                helper.reportParseError(message, result);
                path = "parse-error";
            }
            done.countDown();
        }

        @Override
        public void onFailure(CallMessage message, Throwable throwable) {
            path = "failure";
            done.countDown();
        }
    }

    /** A GET (get) or a form POST (request) with case=kind, waited for. */
    private Paths send(boolean get, String url, String kind) throws InterruptedException {
        Paths paths = new Paths();
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("case", kind);
        if (get) {
            helper.get(url, params, paths);
        } else {
            helper.request(url, params, paths);
        }
        // Fails with "no answer" if neither callback runs within 10 seconds.
        assertTrue("no answer", paths.done.await(10, TimeUnit.SECONDS));
        return paths;
    }

    @Test
    public void code200ReachesSuccessWithTokenAndAgent() throws Exception {
        assertEquals("success", send(true, base, "ok").path);
        assertEquals("GET case=ok", lastRequest);
        // Shows the token header was sent as tk-1 and the User-Agent starts with android/.
        assertTrue(lastHeaders.startsWith("tk-1 android/"));
        assertEquals("success", send(false, base, "ok").path);
        assertEquals("POST case=ok", lastRequest);
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("case", "ok");
        // The synchronous call returns the Response itself, with no listener, and its body passes
        // the same isResponseOk check.
        assertTrue(helper.isResponseOk(helper.requestSync(base, params, null).body().string()));
    }

    @Test
    public void failureBadBodyAndOtherCodesReachTheirPaths() throws Exception {
        Paths denied = send(false, base, "denied");
        assertEquals("api-error", denied.path);
        assertFalse(helper.isResponseOk(denied.body));
        Paths garbled = send(true, base, "garbled");
        assertEquals("parse-error", garbled.path);
        assertFalse(helper.isResponseOk(garbled.body));
        String nowhere;
        // Binds a free local port and releases it when the try block ends, so nowhere points at a
        // port with nothing listening and the POST should land in onFailure.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            nowhere = "http://127.0.0.1:" + socket.getLocalPort() + "/api?";
        }
        assertEquals("failure", send(false, nowhere, "ok").path);
        // With nothing answering, requestSync gives null instead of a response.
        assertNull(helper.requestSync(nowhere, new HttpHelper.RequestParams(), new Paths()));
    }
}
