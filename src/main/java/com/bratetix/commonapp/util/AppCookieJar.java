/*
 * Bridges OkHttp's cookie hooks to the static HttpHelper.cookieStore: cookies are read from it for
 * each request and saved to it from each response.
 */
package com.bratetix.commonapp.util;

import java.util.List;

import lib.util.ListUtil;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

class AppCookieJar implements CookieJar {
    final HttpHelper owner;

    AppCookieJar(HttpHelper owner) {
        this.owner = owner;
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return HttpHelper.cookieStore.getCookies(url);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (!ListUtil.isEmptyOrNull(cookies)) {
            for (Cookie cookie : cookies) {
                try {
                    // Each cookie is added on its own, so one that throws is skipped and the rest
                    // still get stored.
                    HttpHelper.cookieStore.addCookie(url, cookie);
                } catch (Exception e) {
                }
            }
        }
    }
}
