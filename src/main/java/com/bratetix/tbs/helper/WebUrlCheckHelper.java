package com.bratetix.tbs.helper;

import android.app.Activity;

/**
 * A link checker working for a screen: it holds the activity that the app opens links from.
 */
public abstract class WebUrlCheckHelper extends UrlCheckHelper {
    protected final Activity activity;

    public WebUrlCheckHelper(Activity activity) {
        this.activity = activity;
    }
}
