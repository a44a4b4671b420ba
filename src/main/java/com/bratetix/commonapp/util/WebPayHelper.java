package com.bratetix.commonapp.util;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonbase.config.UrlBuilder;

/**
 * Pays on the server's charge page (v6/usercharge) in the web screen: the page gets the order's
 * parameters, the channel ("weixin" or "alipay") and the amount.
 */
public class WebPayHelper {
    public static void pay(Activity activity, HttpHelper.RequestParams params, String channel, String price) {
        params.add("channel", channel);
        params.add("amount", price);
        String url = UrlBuilder.appendToken(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.userCharge + params.getQueryString(),
                UserCache.getInstance().getCache().token);
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        ActivityRouter.getActivity("WEBACTIVITY").navigate(activity, intent);
    }
}
