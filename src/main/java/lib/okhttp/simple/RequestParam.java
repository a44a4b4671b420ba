/*
 * Collects request parameters and upload files in insertion order and turns them into an OkHttp
 * query string or request body. Plain parameters and files are kept in separate lists, and in a
 * multipart body every file part comes after all plain fields. getParams and getFiles return the
 * live lists, so a caller's changes show up in later bodies.
 */
package lib.okhttp.simple;

import java.io.File;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 请求参数：按加入的顺序保存的键值对与上传文件。
 * add 追加（同名键可出现多次），put 替换同名键的值（没有则追加）。
 */
public class RequestParam {
    private final ArrayList<ParamKV> params = new ArrayList<>();
    private final ArrayList<ParamKV> files = new ArrayList<>();

    public void add(String key, String value) {
        params.add(new ParamKV(key, value, null));
    }

    public void put(String key, String value) {
        // Only the first entry with a matching key is replaced; later duplicates added through add
        // keep their values.
        for (ParamKV kv : params) {
            if (kv.key.equals(key)) {
                kv.value = value;
                return;
            }
        }
        add(key, value);
    }

    public void addFile(String key, File file) {
        // The file name is stored as the value and later becomes the multipart part's filename.
        files.add(new ParamKV(key, file.getName(), file));
    }

    public boolean hasFile() {
        return !files.isEmpty();
    }

    public ArrayList<ParamKV> getParams() {
        return params;
    }

    public ArrayList<ParamKV> getFiles() {
        return files;
    }

    /** 键值编码后以 & 连接，例如 "a=1&b=%E4%B8%AD"，接在以 "?" 结尾的地址后作 GET 参数 */
    public String getQueryString() {
        HttpUrl.Builder b = new HttpUrl.Builder().scheme("http").host("localhost");
        for (ParamKV kv : params) {
            b.addQueryParameter(kv.key, kv.value);
        }
        // encodedQuery is null when no parameter was added, so an empty list gives an empty
        // string.
        String q = b.build().encodedQuery();
        return q == null ? "" : q;
    }

    /** 交给 OkHttp 的请求体：无文件时为表单，有文件时为 multipart（文件按 application/octet-stream） */
    public RequestBody toRequestBody() {
        // Without files a url-encoded form is built; even one file switches the whole body to
        // multipart/form-data.
        if (!hasFile()) {
            FormBody.Builder b = new FormBody.Builder();
            for (ParamKV kv : params) {
                // Null values are sent as empty fields instead of being handed to the builder.
                b.add(kv.key, kv.value == null ? "" : kv.value);
            }
            return b.build();
        }
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (ParamKV kv : params) {
            b.addFormDataPart(kv.key, kv.value == null ? "" : kv.value);
        }
        for (ParamKV kv : files) {
            b.addFormDataPart(kv.key, kv.value, RequestBody.create(kv.file, MediaType.parse("application/octet-stream")));
        }
        return b.build();
    }

    /**
     * One parameter or file entry; value is not final only so put can overwrite it in place.
     */
    public static class ParamKV {
        private final String key;
        private String value;
        private final File file;

        ParamKV(String key, String value, File file) {
            this.key = key;
            this.value = value;
            this.file = file;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        /** 上传文件（普通参数为 null）；getValue() 为其文件名 */
        public File getFile() {
            return file;
        }
    }
}
