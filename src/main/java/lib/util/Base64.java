package lib.util;

/**
 * Base64 编码，用 URL 安全字符（- 与 _ 代替 + 与 /）、不换行，结果可直接作文件名
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
    }
}
