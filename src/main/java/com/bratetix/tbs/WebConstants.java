/*
 * Fixed URLs, the user-agent fallback, the Referer header name, and the picture folder name used
 * by the WebView package.
 */
package com.bratetix.tbs;

public class WebConstants {
    public static final String DEBUG_URL = "http://debugtbs.qq.com";
    public static final String FEEDBACK_URL = "http://soft.imtt.qq.com/browser/tes/feedback.html";
    public static final String USER_AGENT = "User-Agent:Android";
    public static final String REFERER_HEADER = "Referer";
    public static final String APP_DIR_NAME = "MyApp";
}
