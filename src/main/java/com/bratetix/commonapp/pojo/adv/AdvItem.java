/*
 * Serializable advert record filled from server fields, with tag constants for where an advert
 * opens and a helper that tests a URL.
 */
package com.bratetix.commonapp.pojo.adv;

import android.app.Activity;

import java.io.Serializable;

import lib.util.StringUtil;

public class AdvItem implements Serializable {
    public static final String TAG_GAMEROOM = "gameroom";
    public static final String TAG_LCWEB = "webview";
    public static final String TAG_SYSWEB = "browser";

    public String id;
    public String title;
    public String banner;
    public String app_open;
    public String url;
    public String rank;
    public String status;
    public String updated_at;
    public String created_at;

    /**
     * The activity argument is unused. This returns true for any url that StringUtil.isEmptyOrNull
     * rejects, with no check of its format.
     */
    public static boolean checkIsUrl(Activity activity, String url) {
        return !StringUtil.isEmptyOrNull(url);
    }
}
