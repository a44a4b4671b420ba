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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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
    private final Map<String, String> seen = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", ex -> {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String args = ex.getRequestURI().getRawQuery() == null ? form : ex.getRequestURI().getRawQuery();
            seen.put("method", ex.getRequestMethod());
            seen.put("args", args);
            seen.put("token", String.valueOf(ex.getRequestHeaders().getFirst("token")));
            seen.put("agent", String.valueOf(ex.getRequestHeaders().getFirst("User-Agent")));
            String out = args.contains("case=ok") ? "{\"api_code\":\"200\",\"api_msg\":\"好\"}"
                    : args.contains("case=denied") ? "{\"api_code\":\"401\",\"api_msg\":\"请先登录\"}" : "not json";
            byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api?";
        helper = HttpHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.setToken("tk-1");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Sorts an answer as the app's callbacks do: api_code 200, another code, or no reply at all. */
    private class Paths extends HttpListener {
        final CountDownLatch done = new CountDownLatch(1);
        String path;
        String body;

        @Override
        public void onSuccess(CallMessage message, String result) {
            body = result;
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

        String await() throws InterruptedException {
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return path;
        }
    }

    private HttpHelper.RequestParams params(String kind) {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("case", kind);
        return params;
    }

    @Test
    public void code200ReachesSuccessWithTokenAndAgent() throws Exception {
        Paths get = new Paths();
        helper.get(base, params("ok"), get);
        assertEquals(String.valueOf(seen), "success", get.await());
        assertEquals("GET", seen.get("method"));
        assertEquals("tk-1", seen.get("token"));
        assertTrue(seen.get("agent").startsWith("android/"));

        Paths post = new Paths();
        helper.request(base, params("ok"), post);
        assertEquals("success", post.await());
        assertEquals("POST", seen.get("method"));
        assertEquals("case=ok", seen.get("args"));

        ExecuteResponse sync = helper.requestSync(base, params("ok"), null);
        assertTrue(helper.isResponseOk(sync.body().string()));
    }

    @Test
    public void failureBadBodyAndOtherCodesReachTheirPaths() throws Exception {
        Paths denied = new Paths();
        helper.post(base, params("denied"), denied);
        assertEquals("api-error", denied.await());
        assertFalse(helper.isResponseOk(denied.body));

        Paths bad = new Paths();
        helper.doGet(base, params("garbled"), bad);
        assertEquals("parse-error", bad.await());
        assertFalse(helper.isResponseOk(bad.body));

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        String nowhere = "http://127.0.0.1:" + closedPort + "/api?";
        Paths down = new Paths();
        helper.post(nowhere, params("ok"), down);
        assertEquals("failure", down.await());
        assertNull(helper.requestSync(nowhere, params("ok"), new Paths()));
    }
}
