package com.bratetix.oss;

import android.app.Activity;
import android.app.Application;
import android.util.Base64;

import com.bratetix.commonbase.cache.OssCache;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Puts files into and deletes them from the object storage bucket that OssCache names, over its
 * REST interface: each request is signed with the access id and key (HMAC-SHA1 over method,
 * content type, date and /bucket/object). Objects are named OssCache.upload_file_aliyun_filedir
 * plus the temp name. Callbacks run on the activity's main thread.
 */
public class OssUploader {
    private static OkHttpClient client;
    private final Activity activity;

    public OssUploader(Application application, Activity activity) {
        this.activity = activity;
        synchronized (OssUploader.class) {
            if (client == null) {
                client = new OkHttpClient();
            }
        }
    }

    /**
     * The video goes to dir + tempname and, when a cover path is given, the cover to the same
     * name with ".jpg" appended.
     */
    public void uploadVideo(final String path, final String coverPath, final OssCache cache, final UpLoadVideoOssData_lib up, final OssUploadCallback callback) {
        runAsync(callback, () -> {
            String key = OssCache.upload_file_aliyun_filedir + up.tempname;
            put(cache, key, new File(path));
            if (coverPath != null && !coverPath.isEmpty()) {
                put(cache, key + ".jpg", new File(coverPath));
            }
        });
    }

    /**
     * A cover path, when given, is stored beside the file as tempname + ".jpg" and named in
     * up.tempnamecover.
     */
    public void uploadFile(final String path, final String coverPath, final OssCache cache, final UpLoadFileOssData_lib up, final OssUploadCallback callback) {
        runAsync(callback, () -> {
            String key = OssCache.upload_file_aliyun_filedir + up.tempname;
            put(cache, key, new File(path));
            if (coverPath != null && !coverPath.isEmpty()) {
                put(cache, key + ".jpg", new File(coverPath));
                up.tempnamecover = up.tempname + ".jpg";
            }
        });
    }

    /**
     * Blocks until the upload is done; do not call it on the main thread.
     */
    public boolean uploadFileSync(String path, OssCache cache, UpLoadFileOssData_lib up) throws IOException {
        put(cache, OssCache.upload_file_aliyun_filedir + up.tempname, new File(path));
        return true;
    }

    /**
     * A name starting with "/" is a stored object path; any other name is taken in the upload
     * dir.
     */
    public void deleteFile(final String name, final OssCache cache, final OssUploadCallback callback) {
        final String key = name.startsWith("/") ? name.substring(1) : OssCache.upload_file_aliyun_filedir + name;
        runAsync(callback, () -> execute(cache, "DELETE", key, null, ""));
    }

    private void put(OssCache cache, String key, File file) throws IOException {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (type == null) {
            type = "application/octet-stream";
        }
        execute(cache, "PUT", key, RequestBody.create(file, MediaType.get(type)), type);
    }

    private void execute(OssCache cache, String method, String key, RequestBody body, String contentType) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String toSign = method + "\n\n" + contentType + "\n" + date + "\n/" + cache.upload_file_aliyun_oss_name + "/" + key;
        Request.Builder builder = new Request.Builder()
                .url(cache.upload_file_aliyun_oss_domain + "/" + key)
                .header("Date", date)
                .header("Authorization", "OSS " + cache.upload_file_aliyun_access_id + ":" + sign(cache.upload_file_aliyun_access_key, toSign))
                .method(method, body);
        if (!contentType.isEmpty()) {
            builder.header("Content-Type", contentType);
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("oss " + method + " " + key + ": " + response.code());
            }
        }
    }

    private static String sign(String secret, String text) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private interface Work {
        void run() throws IOException;
    }

    private void runAsync(final OssUploadCallback callback, final Work work) {
        new Thread(() -> {
            Exception error = null;
            try {
                work.run();
            } catch (Exception e) {
                error = e;
            }
            final Exception result = error;
            activity.runOnUiThread(() -> {
                if (result == null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(result);
                }
            });
        }).start();
    }
}
