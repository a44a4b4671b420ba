// Stand-in for the Alipay SDK (pay): no Alipay client or cashier can be reached here, so no payment is ever
// made. payV2 answers "6001" (user cancelled); a web page going to the Alipay cashier is taken over as the
// SDK does, and answered "6001" too. Nothing is ever reported paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    static final String CANCELLED = "6001";
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", CANCELLED);
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }

    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, final H5PayCallback callback) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        boolean cashier = host != null && (host.equals("alipay.com") || host.endsWith(".alipay.com") || host.endsWith(".alipaydev.com"))
                && path != null && (path.contains("gateway.do") || path.contains("cashier"));
        if (!cashier) {
            return false;
        }
        if (callback != null) {
            activity.runOnUiThread(() -> callback.onPayResult(new H5PayResultModel(CANCELLED, "")));
        }
        return true;
    }
}
