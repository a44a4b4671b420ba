/*
 * Reacts to page events of the activity's web view. On each page start it shows the product edit
 * view only on the seller product management page when the cached user role is 4, and shows the
 * cart only on product detail pages. On each page finish it calls fromAppGetShare so the page can
 * report share data through the onShare callbacks. Every received title replaces the toolbar
 * title.
 */
package com.bratetix.commonapp.module.yushang.activity;

import android.view.View;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.yushang.YuShangApi;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.tbs.listener.WebViewListener;

import lib.util.DateUtil;

class YXTH5WebListener extends WebViewListener {
    final YXTH5Activity activity;

    YXTH5WebListener(YXTH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(String url) {
        super.onPageStarted(url);
        if (activity.productFbView != null) {
            if (YuShangApi.isSellerProductsManageUrl(url) && UserCache.getInstance().getUserRole() == 4) {
                activity.productFbView.setVisibility(View.VISIBLE);
            } else {
                activity.productFbView.setVisibility(View.GONE);
            }
        }
        if (activity.shopCarView != null) {
            if (YuShangApi.isProductDetailUrl(url)) {
                activity.shopCarView.setVisibility(View.VISIBLE);
            } else {
                activity.shopCarView.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        activity.webView.callJs("fromAppGetShare");
    }

    @Override
    public void onReceivedTitle(String title) {
        super.onReceivedTitle(title);
        activity.titleView.setText(title);
    }

    public boolean handleTitle(String title) {
        activity.titleView.setText(title);
        return true;
    }

    public String getSign() {
        // Signs the current UTC time in milliseconds with the shared HttpHelper key.
        return HttpHelper.sign(String.valueOf(DateUtil.getCurrentUtcMS()), HttpHelper.signKey);
    }

    public void onLoadUrl(String url) {
        // Any new URL load clears both pending flags, so they cannot stop a later resume from
        // reloading.
        activity.largePicPending = false;
        activity.payPending = false;
    }

    public boolean onCloseRequest() {
        activity.finish();
        return true;
    }
}
