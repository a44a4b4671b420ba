/*
 * Robolectric tests of the library's own helpers: RequestParam form building and the HTTP callback
 * path, plus the rules of DateUtil, StringUtil, ListUtil and PinYinUtil. The post helper sends a
 * RequestParam body through OkHttp and turns the outcome into HttpListener calls. Result records
 * what Callback hands to onResponse and releases a latch, so the test thread can wait for OkHttp's
 * background thread. A local HttpServer echoes the decoded form, so the test can compare what
 * arrived with what was sent.
 */
package lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.Callback;
import lib.okhttp.simple.HttpListener;
import lib.okhttp.simple.RequestParam;
import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.util.pinyin4j.PinYinUtil;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 只测库本身，不启动应用的 Application */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibRulesTest {

    /** 像 HttpHelper 那样把 OkHttp 的结果交给 HttpListener：成功给响应内容，失败给异常 */
    private static void post(String url, RequestParam params, HttpListener listener) {
        new OkHttpClient().newCall(new Request.Builder().url(url).post(params.toRequestBody()).build())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onFailure(new CallMessage(call), e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The whole body is read as a string and passed on whatever the HTTP
                        // status is.
                        listener.onSuccess(new CallMessage(call), response.body().string());
                    }
                });
    }

    private static class Result extends Callback {
        /**
         * One count, so a single onResponse releases the waiting test thread.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Starts as "unset", not null, so the null check later proves onResponse really ran with a
         * null result.
         */
        String body = "unset";

        @Override
        public void onResponse(CallMessage message) {
            body = message.getResponseResult();
            done.countDown();
        }
    }

    @Test
    public void requestParamsReachServerAndCallbackPaths() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The form is URL-decoded before being echoed, so the Chinese value comes back as
            // plain text inside the JSON.
            byte[] out = ("{\"api_code\":\"200\",\"form\":\"" + URLDecoder.decode(form, "UTF-8") + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            RequestParam params = new RequestParam();
            params.add("page", "1");
            // The test expects put to replace the earlier add in its original place ("page" stays
            // first), while the two adds of "tag" keep both values, in insertion order.
            params.put("page", "2");
            params.add("tag", "a");
            params.add("tag", "b");
            params.put("name", "张三");
            assertEquals("page=2&tag=a&tag=b&name=%E5%BC%A0%E4%B8%89", params.getQueryString());

            Result ok = new Result();
            post("http://127.0.0.1:" + server.getAddress().getPort() + "/echo", params, ok);
            // enqueue answers on OkHttp's thread, so the test waits up to 10 s for the latch.
            assertTrue(ok.done.await(10, TimeUnit.SECONDS));
            assertEquals("{\"api_code\":\"200\",\"form\":\"page=2&tag=a&tag=b&name=张三\"}", ok.body);
        } finally {
            // Stopped before the failure case, so the second post finds nothing listening on that
            // port.
            server.stop(0);
        }
        Result failed = new Result();
        post("http://127.0.0.1:" + server.getAddress().getPort() + "/echo", new RequestParam(), failed);
        assertTrue(failed.done.await(10, TimeUnit.SECONDS));
        // The failed call is expected to reach onResponse with a null result instead of leaving
        // "unset".
        assertNull(failed.body);
    }

    @Test
    public void dateRules() {
        // 3725 s = 1 h + 2 min + 5 s, giving "01:02:05".
        assertEquals("01:02:05", DateUtil.formatCountDownTimeS(3725, "HH:mm:ss"));
        // 26 h gives "26:00": the hours do not wrap at 24 as a time of day would.
        assertEquals("26:00", DateUtil.formatCountDownTimeS(26 * 3600, "HH:mm"));
        long now = DateUtil.getCurrentMS();
        assertEquals("刚刚", DateUtil.getFixedTime(null, now - 30_000, "MM-dd"));
        assertEquals("5分钟前", DateUtil.getFixedTime(null, now - 5 * 60_000, "MM-dd"));
        assertEquals("3小时前", DateUtil.getFixedTime(null, now - 3 * 3600_000, "MM-dd"));
        // With the trailing limit of 10, an age of 2 days reads as "2天前"; the 20-day case below
        // falls back to the given pattern.
        assertEquals("2天前", DateUtil.getFixedTime(null, now - 2 * 86400_000L, "MM-dd", 10));
        long old = now - 20 * 86400_000L;
        assertEquals(DateUtil.formatDate(old, "MM-dd"), DateUtil.getFixedTime(null, old, "MM-dd", 10));
        // 2024 年 3 月 1 日是星期五；二月有 29 天
        assertEquals(Calendar.FRIDAY, DateUtil.getDayInWeek("2024-3-01", "yyyy-MM-dd"));
        // 2024-02-01 plus one month is 2024-03-01; one day back is 29 February, since 2024 is a
        // leap year.
        long lastFeb = DateUtil.getDateOff(DateUtil.getDateOff("2024-2-01", Calendar.MONTH, 1, "yyyy-MM-dd"), Calendar.DAY_OF_MONTH, -1);
        assertEquals("29", DateUtil.formatDate(lastFeb, "d"));
        // Round trip string → milliseconds → string must give back the same text.
        assertEquals("2024-02-29 08:30:00", DateUtil.formatDate(DateUtil.formatDate("2024-02-29 08:30:00", "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
        // getCurrentDayMS is expected to be today's midnight.
        assertEquals("00:00", DateUtil.formatDate(DateUtil.getCurrentDayMS(), "HH:mm"));
        assertTrue(DateUtil.isSameDay(DateUtil.getCurrentDayMS(), now));
    }

    @Test
    public void stringAndListRules() {
        assertTrue(StringUtil.isEmptyOrNull(null));
        assertTrue(StringUtil.isEmptyOrNull(""));
        assertEquals("03", StringUtil.formatDecimal(3, "00"));
        assertEquals("1.5", StringUtil.formatDecimal(1.5f, "0.0"));
        assertEquals("c.mp3", StringUtil.splitFileName("http://host/a/b/c.mp3"));
        assertEquals("8613800001111", StringUtil.stringFilterNumber("+86 138-0000-1111"));
        assertEquals("a.mp4,b.mp4", StringUtil.stringList(Arrays.asList("a.mp4", "b.mp4")));
        assertTrue(StringUtil.isURL("https://host/x?a=1"));
        assertTrue(!StringUtil.isURL("/sdcard/download/1.jpg"));
        assertEquals("a%3D1%26b", StringUtil.encodeURL("a=1&b"));
        // The cast selects the List overload; a bare null would be ambiguous with the array
        // overload used below.
        assertTrue(ListUtil.isEmptyOrNull((java.util.List<String>) null));
        assertTrue(ListUtil.isEmptyOrNull(Collections.emptyList()));
        assertTrue(!ListUtil.isEmptyOrNull(Collections.singletonList("x")));
        assertTrue(ListUtil.isEmptyOrNull(new String[0]));
        // Chinese characters become upper-case initials; the Latin "abc" is kept as it is.
        assertEquals("ZSabc", PinYinUtil.toPinYin("张三abc"));
        assertEquals("W", PinYinUtil.toPinYin("王").substring(0, 1));
    }
}
