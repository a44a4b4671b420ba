// Stand-in server for the app's uploads: the upload script (avatar, live cover, chat files), the upload
// addresses the launch config names, the ad cover save, and the object storage (OSS) the config names,
// which checks each request's signature. Every file is kept in memory and served back where its URL points
// (the image host, the avatar script).
package server;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import server.StandInServer.Call;

public final class Uploads {
    /** The object storage's bucket and the key pair the config hands out to sign requests with. */
    static final String OSS_BUCKET = "standin-bucket";
    static final String OSS_ACCESS_ID = "standin-oss";
    static final String OSS_ACCESS_KEY = Long.toHexString(new SecureRandom().nextLong());
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>(); // path below the server root -> bytes
    private static final AtomicLong NEXT = new AtomicLong();

    private Uploads() {
    }

    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("iumobile/apis/index.php", Uploads::script);
        e.put("uploads/api", Uploads::apiUpload);
        e.put("v6/ad/list", Uploads::adCover);
        e.put("static_data/", Uploads::oss);
        e.put("apis/avatar.php", Uploads::avatar);
    }

    /** The upload settings of the launch config, for the host the app called. */
    static void config(Map<String, Object> data, String http) {
        data.put("upload_file_type", "aliyun");
        data.put("upload_file_api_address", http + "/uploads/api");
        data.put("upload_mult_file_api_address", http + "/uploads/api");
        data.put("upload_file_api_radio_address", http + "/uploads/api");
        data.put("upload_file_aliyun_access_id", OSS_ACCESS_ID);
        data.put("upload_file_aliyun_access_key", OSS_ACCESS_KEY);
        data.put("upload_file_aliyun_oss_domain", http);
        data.put("upload_file_aliyun_oss_name", OSS_BUCKET);
    }

    /** Keeps a file sent to the API; gives its path below the image host ("/static_data/uploaddata/..."). */
    private static String keep(Map.Entry<String, byte[]> file) {
        String name = file.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "static_data/uploaddata/" + NEXT.incrementAndGet() + "_" + name;
        FILES.put(path, file.getValue());
        return "/" + path;
    }

    /** iumobile/apis/index.php: action avatar and upload_cover set the user's picture, message_upload keeps a chat file. */
    private static Map<String, Object> script(Call c) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        String action = c.param("action");
        Map.Entry<String, byte[]> file = c.files.get("message_upload".equals(action) ? "file" : action);
        if (file == null || file.getValue().length == 0) {
            return StandInServer.fail("请选择文件");
        }
        String path = keep(file);
        if ("avatar".equals(action)) {
            Accounts.setField((String) u.get("id"), "avatar", path);
            Accounts.setField((String) u.get("id"), "update_avatar_time", String.valueOf(System.currentTimeMillis() / 1000));
        } else if ("upload_cover".equals(action)) {
            Accounts.setField((String) u.get("id"), "live_banner", path);
        } else if (!"message_upload".equals(action)) {
            return StandInServer.fail("未知操作");
        }
        Map<String, Object> m = StandInServer.ok("上传成功");
        m.put("url", "http://" + c.host + path);
        return m;
    }

    /** The config's upload address: keeps every file sent; the first is the video or voice, a second its cover. */
    private static Map<String, Object> apiUpload(Call c) {
        if (c.user() == null) {
            return StandInServer.fail("请先登录");
        }
        if (c.files.isEmpty()) {
            return StandInServer.fail("请选择文件");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        String first = null;
        for (Map.Entry<String, byte[]> file : c.files.values()) {
            String url = "http://" + c.host + keep(file);
            if (first == null) {
                first = url;
                data.put("http_address", url);
            } else {
                data.putIfAbsent("cover_http_address", url);
            }
        }
        Map<String, Object> m = StandInServer.ok("上传成功");
        m.put("url", first);
        m.put("tempname", first.substring(first.lastIndexOf('/') + 1));
        m.put("data", data);
        return m;
    }

    /** v6/ad/list type=save: keeps the ad's cover picture and answers its path. */
    private static Map<String, Object> adCover(Call c) {
        if (c.user() == null) {
            return StandInServer.fail("请先登录");
        }
        Map.Entry<String, byte[]> file = c.files.get("img");
        if (!"save".equals(c.param("type")) || file == null) {
            return StandInServer.fail("请选择图片");
        }
        Map<String, Object> m = StandInServer.ok("保存成功");
        m.put("img", keep(file));
        return m;
    }

    /**
     * The object storage, whose objects the image host serves (both at the server's root): PUT and DELETE
     * signed with the config's key pair, GET serves the object.
     */
    private static Map<String, Object> oss(Call c) throws Exception {
        String key = c.path;
        if (!"GET".equals(c.method)) {
            String toSign = c.method + "\n\n" + c.headers.getOrDefault("content-type", "") + "\n" + c.headers.getOrDefault("date", "")
                    + "\n/" + OSS_BUCKET + "/" + key;
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(OSS_ACCESS_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String sign = Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
            if (!("OSS " + OSS_ACCESS_ID + ":" + sign).equals(c.headers.get("authorization"))) {
                return StandInServer.raw(403, "text/plain; charset=utf-8", "签名不符".getBytes(StandardCharsets.UTF_8));
            }
        }
        if ("PUT".equals(c.method)) {
            FILES.put(c.path, c.body);
            return StandInServer.ok("");
        }
        if ("DELETE".equals(c.method)) {
            FILES.remove(c.path);
            return StandInServer.ok("");
        }
        return serve(c.path);
    }

    /** The image host's avatar of a user (uid or usernumber): the picture the user uploaded last, else a plain grey one. */
    private static Map<String, Object> avatar(Call c) throws Exception {
        Map<String, Object> u = c.param("uid").isEmpty() ? Accounts.userByNumber(c.param("usernumber")) : Accounts.user(c.param("uid"));
        String path = u == null || u.get("avatar") == null ? "" : String.valueOf(u.get("avatar")).substring(1);
        return u != null && !FILES.containsKey(path) ? StandInServer.png(StandInServer.plain(48, 48, 0x9E9E9E)) : serve(path);
    }

    private static Map<String, Object> serve(String path) {
        byte[] bytes = FILES.get(path);
        if (bytes == null) {
            return StandInServer.notFound();
        }
        String type = URLConnection.guessContentTypeFromName(path);
        return StandInServer.raw(200, type == null ? "application/octet-stream" : type, bytes);
    }
}
