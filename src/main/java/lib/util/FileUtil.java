/*
 * File helpers: copy one file through an 8 KB buffer, create a directory if it is missing, read a
 * local file's size, and read a remote file's size with an HTTP HEAD request. Each reports failure
 * through its return value (false, 0 or -1) instead of throwing IOException.
 */
package lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {

    /** 复制文件，目标目录不存在则建立；成功得 true */
    public static boolean copyFileResult(String src, String dst) {
        File from = new File(src);
        // A missing path or a directory gives false, and dst is not touched.
        if (!from.isFile()) {
            return false;
        }
        File parent = new File(dst).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An existing dst is overwritten, and try-with-resources closes both streams on every
        // exit.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 目录不存在则建立 */
    public static boolean checkFileExists(String dir) {
        File f = new File(dir);
        // Also true when dir exists as a regular file rather than a directory.
        return f.exists() || f.mkdirs();
    }

    /** 文件字节数，不存在得 0 */
    public static long getFileSize(String path) {
        File f = new File(path);
        return f.isFile() ? f.length() : 0;
    }

    /** 网络文件的字节数（响应头 Content-Length），取不到得 -1；会联网，勿在主线程调用 */
    public static int getUrlFileSize(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // HEAD asks only for headers, so no body is downloaded.
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // getContentLength gives -1 when the header is missing or its value does not fit an
            // int.
            return conn.getContentLength();
        } catch (IOException e) {
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
