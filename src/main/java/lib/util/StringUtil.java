/*
 * Small text helpers: null-or-empty checks, file-name and digit extraction, number formatting, URL
 * encoding and detection, comma joining, and copying to the clipboard. Most methods accept null
 * text; stringList needs a non-null list.
 */
package lib.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmptyOrNull(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** 路径最后一个 "/" 之后的文件名，例如 "http://a/b/c.mp3" 得 "c.mp3" */
    public static String splitFileName(String path) {
        if (path == null) {
            return null;
        }
        // Without a '/' lastIndexOf gives -1, so the whole string is returned; a trailing '/'
        // gives an empty string.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** 按 DecimalFormat 的格式输出，例如 (3, "00") 得 "03"，(1.25, "0.0") 得 "1.2" */
    public static String formatDecimal(double value, String pattern) {
        // DecimalFormat rounds half-even and uses the default locale's symbols, so the decimal
        // separator can be a comma.
        return new DecimalFormat(pattern).format(value);
    }

    public static void copyToClipBoard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // "text" is only the clip's label; the text itself is what gets pasted.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static String encodeURL(String text) {
        if (text == null) {
            return "";
        }
        try {
            // URLEncoder uses form encoding, so a space becomes "+", not "%20".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** 以英文逗号连接，例如 [a, b] 得 "a,b" */
    public static String stringList(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            // A null element is appended as the text "null", and an empty list gives "".
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /** 只留数字，例如 "+86 138-0000" 得 "861380000" */
    public static String stringFilterNumber(String text) {
        // Only ASCII 0-9 are kept; other digit forms, such as full-width digits, are removed as
        // well.
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    /** http:// 或 https:// 开头的地址 */
    public static boolean isURL(String text) {
        return text != null && text.trim().matches("(?i)^https?://\\S+$");
    }
}
