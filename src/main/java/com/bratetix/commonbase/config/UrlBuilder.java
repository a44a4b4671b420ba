package com.bratetix.commonbase.config;

/**
 * Builds page addresses: a path resolved against a base address, and parameters appended to an
 * address after "?" or "&" as it needs.
 */
public class UrlBuilder {

    /** path itself when it is already a full address, otherwise base followed by path. */
    public static String build(String base, String path) {
        if (path == null) {
            return base;
        }
        return path.startsWith("http://") || path.startsWith("https://") ? path : base + path;
    }

    public static String buildUrl(String base, String path) {
        return build(base, path);
    }

    public static String joinUrl(String base, String path) {
        return build(base, path);
    }

    public static String orderDetailUrl(String base, String path) {
        return build(base, path);
    }

    /** Each "key=value" entry appended to url. */
    public static String appendParams(String url, String[] params) {
        StringBuilder sb = new StringBuilder(url);
        for (String param : params) {
            String s = sb.toString();
            sb.append(s.endsWith("?") || s.endsWith("&") ? "" : s.contains("?") ? "&" : "?").append(param);
        }
        return sb.toString();
    }

    public static String appendToken(String url, String token) {
        return appendParams(url, new String[]{"token=" + token});
    }

    public static String addToken(String url, String token) {
        return appendToken(url, token);
    }
}
