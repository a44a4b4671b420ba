// Stand-in server for the app's web API and chat: the real server can't be had, so this one answers the
// app's requests on this machine (HTTP on port 80, chat websocket on 19363), keeping its state in memory.
// The host names of ApiUrls point here through -Djdk.net.hosts.file=stubs/server/hosts.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StandInServer {
    /** Ports the app's URLs name: ApiUrls.apiBaseUrl has no port (80), the websocket hosts name 19363. */
    public static final int HTTP_PORT = 80;
    public static final int CHAT_PORT = 19363;

    /** One answer of the web API; gets the request, returns the JSON object to send. */
    public interface Endpoint {
        Map<String, Object> answer(Call call) throws Exception;
    }

    /**
     * The endpoint table: path without the leading '/' and without '?' (e.g. "v6/users/login") -> handler.
     * A key ending in '/' (e.g. "v6/users/detail/") answers every path below it. Other parts add theirs here.
     */
    public static final Map<String, Endpoint> ENDPOINTS = new ConcurrentHashMap<>();

    static final Gson GSON = new Gson();
    private static HttpServer http;
    private static ExecutorService pool;
    private static ChatServer chat;

    static {
        Accounts.register();
        Groups.register();
        Settings.register();
        Start.register();
        Uploads.register();
        Home.register();
        Rooms.register();
        Seats.register();
        OneToOne.register();
        Posts.register();
        Skills.register();
        Income.register();
        Users.register();
        Wallet.register();
        Messages.register();
        Tasks.register();
        Clans.register();
        Promotion.register();
    }

    private StandInServer() {
    }

    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        InetAddress lo = address();
        chat = new ChatServer(new InetSocketAddress(lo, CHAT_PORT));
        chat.startAndWait();
        XmppServer.start();
        http = HttpServer.create(new InetSocketAddress(lo, HTTP_PORT), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", StandInServer::handle);
        http.start();
        log("listening: http " + HTTP_PORT + ", chat " + CHAT_PORT + ", xmpp " + XmppServer.PORT);
    }

    /** Where the hosts file points the server names (a loopback address), else the loopback address. */
    public static InetAddress address() {
        try {
            return InetAddress.getByName("main-host.example");
        } catch (java.net.UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    /** Stops both servers and forgets all state (accounts, codes, tokens, queued messages). */
    public static synchronized void stop() {
        if (http == null) {
            return;
        }
        http.stop(0);
        pool.shutdownNow();
        try {
            chat.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        http = null;
        chat = null;
        Accounts.reset();
        Start.reset();
        Rooms.reset();
        Seats.reset();
        OneToOne.reset();
        Posts.reset();
        Skills.reset();
        Users.reset();
        Messages.reset();
        Shop.reset();
        Tasks.reset();
        Clans.reset();
        Home.reset();
    }

    public static void main(String[] args) throws Exception {
        Runtime.getRuntime().addShutdownHook(new Thread(StandInServer::stop));
        start();
    }

    static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    // ---- JSON answers ----

    public static Map<String, Object> ok(String msg) {
        return result("200", msg);
    }

    public static Map<String, Object> fail(String msg) {
        return result("500", msg);
    }

    /** An answer that is no JSON: a page or a stored file (or a refusal), sent as its bytes with an HTTP status. */
    public static Map<String, Object> raw(int status, String contentType, byte[] body) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(RAW_STATUS, status);
        m.put(RAW_TYPE, contentType);
        m.put(RAW_BODY, body);
        return m;
    }

    /** The answer for a file that isn't there. */
    static Map<String, Object> notFound() {
        return raw(404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
    }

    /** A picture as an answer (PNG). */
    static Map<String, Object> png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return raw(200, "image/png", out.toByteArray());
    }

    /** A plain picture of one colour (RGB). */
    static BufferedImage plain(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        return image;
    }

    private static final String RAW_STATUS = " raw status";
    private static final String RAW_TYPE = " raw type";
    private static final String RAW_BODY = " raw body";

    public static Map<String, Object> result(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("api_code", code);
        m.put("api_msg", msg);
        m.put("msg", msg); // ResponseResult.getMsg() reads "msg", getApi_msg() "api_msg"
        return m;
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) {
        Map<String, Object> out;
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        try {
            Call call = new Call(ex, path);
            Endpoint e = ENDPOINTS.get(path);
            if (e == null) {
                String best = null;
                for (String k : ENDPOINTS.keySet()) {
                    if (k.endsWith("/") && path.startsWith(k) && (best == null || k.length() > best.length())) {
                        best = k;
                    }
                }
                e = best == null ? null : ENDPOINTS.get(best);
            }
            if (e == null) {
                log("no endpoint for " + ex.getRequestMethod() + " /" + path);
                out = result("404", "未知接口");
            } else {
                out = e.answer(call);
            }
        } catch (Exception e) {
            log("error on /" + path + ": " + e);
            out = fail("服务器错误");
        }
        try {
            boolean raw = out.get(RAW_BODY) instanceof byte[];
            byte[] body = raw ? (byte[]) out.get(RAW_BODY) : GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", raw ? (String) out.get(RAW_TYPE) : "application/json; charset=utf-8");
            if ("HEAD".equals(ex.getRequestMethod())) { // the headers a GET would have, its length among them, and no body
                ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                ex.sendResponseHeaders(raw ? (Integer) out.get(RAW_STATUS) : 200, -1);
                return;
            }
            ex.sendResponseHeaders(raw ? (Integer) out.get(RAW_STATUS) : 200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Exception e) {
            log("reply failed on /" + path + ": " + e);
        } finally {
            ex.close();
        }
    }

    /** One request: its path, its parameters (query string and form or JSON body) and its sender. */
    public static final class Call {
        public final String path;
        public final String method;
        public final String host;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** The files of a multipart body: field name -> file name and bytes. */
        public final Map<String, Map.Entry<String, byte[]>> files = new LinkedHashMap<>();
        public final byte[] body;

        Call(HttpExchange ex, String path) throws Exception {
            this.path = path;
            this.method = ex.getRequestMethod();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            String h = headers.getOrDefault("host", "localhost");
            this.host = h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
            parseForm(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                in.transferTo(bo);
                body = bo.toByteArray();
            }
            String type = headers.getOrDefault("content-type", "");
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                o.entrySet().forEach(en -> params.put(en.getKey(), en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString()));
            } else if (type.startsWith("multipart/")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9));
            } else if (!type.matches("(image|video|audio)/.*|application/octet-stream.*")) { // a file's body stays in body
                parseForm(text);
            }
        }

        /** Each part: a field (params) or, with a filename, a file (files); bytes kept as sent. */
        private void parseMultipart(String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0 || !part.endsWith("\r\n")) {
                    continue;
                }
                String headers = part.substring(0, head);
                byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile(" name=\"([^\"]*)\"").matcher(headers);
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) {
                    continue;
                }
                String field = new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                if (file.find()) {
                    files.put(field, Map.entry(new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), content));
                } else {
                    params.put(field, new String(content, StandardCharsets.UTF_8));
                }
            }
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                if (!k.isEmpty()) {
                    params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The token the app sends: a "token" parameter, a "token" or Authorization header, or a token cookie. */
        public String token() {
            String t = param("token");
            if (t.isEmpty()) {
                t = headers.getOrDefault("token", "");
            }
            if (t.isEmpty()) {
                t = headers.getOrDefault("authorization", "").replaceFirst("^(?i)bearer\\s+", "");
            }
            if (t.isEmpty()) {
                for (String c : headers.getOrDefault("cookie", "").split(";\\s*")) {
                    if (c.startsWith("token=")) {
                        t = c.substring(6);
                    }
                }
            }
            return t.trim();
        }

        /** The user the token names, or null. */
        public Map<String, Object> user() {
            return Accounts.userByToken(token());
        }
    }
}
