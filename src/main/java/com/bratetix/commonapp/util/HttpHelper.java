/*
 * Every request passes through one private build step: it stamps the token and a fresh user agent,
 * then makes a GET with the parameters in the URL or a POST with a body, optionally wrapped to
 * count the bytes written. The asynchronous forms hand the built request to OkHttp's queue with a
 * callback object, and the synchronous forms run it on the caller's thread. One process-wide
 * instance, made lazily from the application context, owns the OkHttp client and the token. build
 * reads the token field when it runs, so setToken must come before a request is built for that
 * request to carry it.
 */
package com.bratetix.commonapp.util;

import android.content.Context;
import android.util.Log;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.okhttp.ProgressListener;
import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;
import lib.okhttp.simple.RequestParam;
import lib.util.PackageUtil;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Okio;

/**
 * The app's HTTP client. Every request goes to the URL given (a URL ending in "?" takes the
 * parameters as its query for GET), carries the login token and the app's user agent, and keeps the
 * server's cookies. Answers come back on the listener: each response body to onSuccess (the caller
 * reads api_code itself), a network failure to onFailure. get/doGet are GETs; the other forms post
 * the parameters as a form, or as multipart when they hold files, and postFile/postForm report the
 * upload progress. The ...Sync forms and executeRequest wait for the answer and return it, or null
 * on a network failure.
 */
public class HttpHelper {
    /**
     * Used by build's debug log of POST URLs and by every error log here.
     */
    private static final String TAG = "tag_http_res";
    /** Keys the tree leaves out: placeholders. */
    public static final String ENCODE_KEY = "ENCODE_KEY_PLACEHOLDER";
    public static final String TIME_KEY = "TIME_KEY_PLACEHOLDER";
    public static final String signKey = "SIGN_KEY_PLACEHOLDER";
    public static final String timeKey = "TIME_KEY_PLACEHOLDER";
    /**
     * Static and package-private: one store per process, reachable from classes in this package.
     */
    static final CookieStore cookieStore = new CookieStore();
    /**
     * Guarded by the synchronized getInstance; the first Context passed is kept, and later ones
     * are ignored.
     */
    private static HttpHelper instance;

    private final Context context;
    private final OkHttpClient client;
    /**
     * Sent as the token header on every built request. It is never null, which setToken keeps,
     * because OkHttp's header() rejects a null value; before login it is sent empty.
     */
    private String token = "";

    private HttpHelper(Context context) {
        // The application context is kept rather than the one passed in, since this single
        // instance outlives any activity.
        this.context = context.getApplicationContext();
        // The client is built once with a cookie jar given this helper, and is reused for every
        // call.
        this.client = new OkHttpClient.Builder().cookieJar(new AppCookieJar(this)).build();
    }

    public static synchronized HttpHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HttpHelper(context);
        }
        return instance;
    }

    public void setToken(String token) {
        // null is stored as empty, so build() never hands null to header().
        this.token = token == null ? "" : token;
    }

    public static String getUserAgent(String timestamp, String versionName) {
        // With timestamp "1000" and version "2.3" this gives "android/2.3/1000".
        return "android/" + versionName + "/" + timestamp;
    }

    /** The encodings the tree leaves out: placeholders that return the text unchanged. */
    public static String encode(String text, String key) {
        return text;
    }

    public static String encrypt(String text, String key) {
        return text;
    }

    public static String sign(String text, String key) {
        return text;
    }

    // ---------------------------------------------------------------- requests

    public void get(String url, RequestParam params, HttpListener listener) {
        // true selects the GET branch of build; GETs never get a progress wrapper.
        enqueue(build(url, params, true, null), new StringResponseCallback(this, listener));
    }

    public void doGet(String url, RequestParam params, HttpListener listener) { get(url, params, listener); }

    public void post(String url, RequestParam params, HttpListener listener) {
        enqueue(build(url, params, false, null), new StringResponseCallback(this, listener));
    }

    public void doPost(String url, RequestParam params, HttpListener listener) { post(url, params, listener); }
    public void request(String url, RequestParam params, HttpListener listener) { post(url, params, listener); }
    public void doRequest(String url, RequestParam params, HttpListener listener) { post(url, params, listener); }
    public void requestAsync(String url, RequestParam params, HttpListener listener) { post(url, params, listener); }
    public void sendRequest(String url, RequestParam params, HttpListener listener) { post(url, params, listener); }
    public void submit(String url, RequestParam params, HttpListener listener) { post(url, params, listener); }

    public void postFile(String url, RequestParam params, HttpListener listener) {
        // postFile and postForm differ only in the progress class wrapped around the body.
        enqueue(build(url, params, false, new UploadProgressListener(this, listener)), new StringResponseCallback(this, listener));
    }

    public void postForm(String url, RequestParam params, HttpListener listener) {
        enqueue(build(url, params, false, new UploadProgressCallback(this, listener)), new StringResponseCallback(this, listener));
    }

    public ExecuteResponse requestSync(String url, RequestParam params, HttpListener listener) {
        // Blocks the calling thread until the answer comes, so it belongs on a background thread.
        // The listener hears only a network failure; a success comes back as the return value.
        return execute(build(url, params, false, null), listener);
    }

    public ExecuteResponse postFileSync(String url, RequestParam params, HttpListener listener) {
        return execute(build(url, params, false, new UploadProgressListener(this, listener)), listener);
    }

    public ExecuteResponse executeRequest(String url, RequestParam params, HttpListener listener) {
        return requestSync(url, params, listener);
    }

    /** Saves the file at url to filePath; the listener hears onDownloadFinished(filePath). */
    public void downloadFile(String url, String filePath, HttpListener listener) {
        // Built directly rather than through build(), so the download carries no token or
        // user-agent header.
        enqueue(new Request.Builder().url(url).build(), new FileDownloadCallback(this, listener, filePath));
    }

    /**
     * With a listener, downloads in the background like downloadFile and returns true. Without
     * one, downloads at once and returns whether the file was saved.
     */
    public boolean download(String url, String filePath, HttpListener listener) {
        // With a listener the call returns at once, and true means only that the download was
        // queued.
        if (listener != null) {
            downloadFile(url, filePath, listener);
            return true;
        }
        // try-with-resources closes the response on every path, including the early false for a
        // non-2xx status.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            File file = new File(filePath);
            // mkdirs makes missing folders; a bare file name has no parent and needs none.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // Copies in 8 KB chunks, so a large file is never held in memory whole. An IOException
            // here is caught below and returns false.
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "download: " + url, e);
            return false;
        }
    }

    private Request build(String url, RequestParam params, boolean get, ProgressListener progress) {
        Request.Builder b = new Request.Builder()
                .header("token", token)
                .header("User-Agent", getUserAgent(String.valueOf(System.currentTimeMillis()), PackageUtil.getVersionName(context)));
        if (get) {
            // A null params means an empty query, and then the URL is used exactly as given.
            String query = params == null ? "" : params.getQueryString();
            // The separator depends on the URL; with query q, "a/b" gives "a/b?q", "a/b?k=2" gives
            // "a/b?k=2&q", and "a/b?" or "a/b&" take q with nothing added.
            return b.url(query.isEmpty() ? url : url + (url.endsWith("?") || url.endsWith("&") ? "" : url.contains("?") ? "&" : "?") + query).get().build();
        }
        // A null params posts the body of a new, empty RequestParam instead of failing.
        RequestBody body = (params == null ? new RequestParam() : params).toRequestBody();
        Log.d(TAG, url);
        // The counting wrapper is used only when a progress listener is given.
        return b.url(url).post(progress == null ? body : new ProgressBody(body, progress)).build();
    }

    private void enqueue(Request request, okhttp3.Callback callback) {
        // OkHttp calls the given callback on its own threads. Any switch to the main thread is
        // left to that callback.
        client.newCall(request).enqueue(callback);
    }

    private ExecuteResponse execute(Request request, HttpListener listener) {
        Call call = client.newCall(request);
        try {
            // The response is not closed here; whoever reads the ExecuteResponse body is left to
            // close it.
            return new ExecuteResponse(call.execute(), new CallMessage(call));
        } catch (IOException e) {
            Log.e(TAG, e.toString(), e);
            if (listener != null) {
                // The listener gets a new CallMessage wrapping the same call.
                listener.onFailure(new CallMessage(call), e);
            }
            return null;
        }
    }

    // ---------------------------------------------------------------- answers

    /** Whether a response body is a reply with api_code "200". */
    public boolean isResponseOk(String content) {
        try {
            // Malformed JSON makes Gson throw a RuntimeException, which is caught below as not ok.
            // An empty string parses to null, which is also not ok.
            ResponseResult result = new Gson().fromJson(content, ResponseResult.class);
            return result != null && "200".equals(result.getApi_code());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A reply that was not a success: logs its code and message. */
    public void handleResponseError(String content) {
        Log.e(TAG, "api error: " + content);
    }

    /** A reply the caller could not parse: logs the request URL with the body. */
    public void reportParseError(CallMessage message, String body) {
        // A null message, or a CallMessage without a call, logs an empty URL rather than throwing.
        String url = message == null || message.getCall() == null ? "" : message.getCall().request().url().toString();
        Log.e(TAG, "parse error: " + url + " -> " + body);
    }

    /**
     * All of these names write the same "parse error" line.
     */
    public void onParseError(CallMessage message, String body) { reportParseError(message, body); }
    public void handleParseError(CallMessage message, String body) { reportParseError(message, body); }
    public void handleError(CallMessage message, String body) { reportParseError(message, body); }
    public void reportError(CallMessage message, String body) { reportParseError(message, body); }
    public void logResponse(CallMessage message, String body) { reportParseError(message, body); }
    public void logError(CallMessage message, String body) { reportParseError(message, body); }
    public void logFailure(CallMessage message, String body) { reportParseError(message, body); }
    public void recordError(CallMessage message, String body) { reportParseError(message, body); }
    public void handleBadResponse(CallMessage message, String body) { reportParseError(message, body); }
    public void handleResponseError(CallMessage message, String body) { reportParseError(message, body); }

    public void handleApiParseError(CallMessage message, String api, String body) {
        // With api "login" and body "{}", the logged text ends in "login {}".
        reportParseError(message, api + " " + body);
    }

    /** The server's cookies, per host, kept for the life of the process. */
    static class CookieStore {
        /**
         * Keyed by host only; path, secure-only and domain rules are left to Cookie.matches at
         * read time.
         */
        private final HashMap<String, List<Cookie>> cookies = new HashMap<>();

        synchronized List<Cookie> getCookies(HttpUrl url) {
            List<Cookie> list = new ArrayList<>();
            List<Cookie> stored = cookies.get(url.host());
            if (stored != null) {
                for (Cookie c : stored) {
                    // Expired cookies are filtered out when read rather than removed from the
                    // list.
                    if (c.expiresAt() > System.currentTimeMillis() && c.matches(url)) {
                        list.add(c);
                    }
                }
            }
            return list;
        }

        synchronized void addCookie(HttpUrl url, Cookie cookie) {
            List<Cookie> stored = cookies.get(url.host());
            if (stored == null) {
                stored = new ArrayList<>();
                cookies.put(url.host(), stored);
            }
            // Walking backwards lets remove(i) run without skipping the element that shifts into
            // slot i.
            for (int i = stored.size() - 1; i >= 0; i--) {
                if (stored.get(i).name().equals(cookie.name()) && stored.get(i).path().equals(cookie.path())) {
                    stored.remove(i);
                }
            }
            // A cookie with the same name and path as a stored one replaces it. So a server that
            // clears a cookie by resending it already expired replaces the old one, and getCookies
            // then drops it.
            stored.add(cookie);
        }
    }

    /** A request body that tells a ProgressListener how much of it has been written. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final ProgressListener listener;

        ProgressBody(RequestBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // total comes from the wrapped body and is -1 when its length is unknown; then the
            // done flag below is never true.
            long total = contentLength();
            // The counting sink sees every byte the wrapped body writes, and each write reports
            // the running total.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // The bytes are passed on first, so progress counts only bytes already handed
                    // to the real sink.
                    super.write(source, byteCount);
                    written += byteCount;
                    // For a 20000-byte body written as 8192, 8192 and 3616 bytes, the listener
                    // hears 8192, 16384, then 20000 with done true.
                    listener.onProgress(written, total, written == total);
                }
            });
            body.writeTo(counting);
            // The buffered wrapper holds bytes until flushed; without this, the tail of the body
            // would never reach sink.
            counting.flush();
        }
    }

    /** Parameters of a request; action and method name the call on the one-script APIs. */
    public static class RequestParams extends RequestParam {
        /**
         * Both setters store their value with put under a fixed key, "action" or "method".
         */
        public void setAction(String action) {
            put("action", action);
        }

        public void setMethod(String method) {
            put("method", method);
        }
    }

    /** Other names callers give RequestParams. */
    public static class Params extends RequestParams {
    }

    /**
     * Adds nothing to RequestParams, so any of these types can be passed where RequestParams is
     * expected.
     */
    public static class Param extends RequestParams {
    }

    public static class AppRequestParam extends RequestParams {
    }
}
