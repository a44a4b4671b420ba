package com.bratetix.commonapp.module.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonbase.callback.JsBridgeCallback;
import com.bratetix.tbs.helper.WebUrlCheckHelper;

/**
 * The app's own handling of a page's links: phone numbers open the dialer, and app links
 * (ApiUrls.appLinkUrl, with the action as JSON in "data") go to the screen as a script action.
 * Other links load in the page.
 */
public class JsUrlHandler extends WebUrlCheckHelper {
    protected final JsBridgeCallback callback;

    public JsUrlHandler(Activity activity, JsBridgeCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public boolean interceptUrl(String url) {
        if (url.startsWith("tel:")) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        }
        if (url.startsWith(ApiUrls.appLinkUrl(activity))) {
            callback.onJsAction(Uri.parse(url).getQueryParameter("data"));
            return true;
        }
        return false;
    }
}
