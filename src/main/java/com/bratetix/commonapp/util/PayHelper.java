package com.bratetix.commonapp.util;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.pay.AliPayResponse;
import com.bratetix.commonapp.pojo.pay.WxPayResponse;
import com.bratetix.commonbase.event.PayBackStatusData;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

/**
 * Starts a payment from a screen that is not the pay chooser: the server makes the order
 * (v6/charge/wx|zfb/android) and the WeChat or Alipay SDK takes the payment; payH5 pays on the
 * web page. The outcome of an SDK payment is posted as PayBackStatusData.
 */
public class PayHelper {
    /** The order an H5 payment was made for, asked about when the screen comes back; null if none. */
    public static String orderUniqid;

    public static void payWeixinSdk(Activity activity, String price, HttpHelper.RequestParams params) {
        params.add("amount", price);
        HttpHelper.getInstance(activity).request(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.chargeWechat, params, new HttpListener() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    WxPayResponse r = new Gson().fromJson(result, WxPayResponse.class);
                    if (!"200".equals(r.getApi_code())) {
                        showToast(activity, r.getApi_msg());
                        return;
                    }
                    orderUniqid = r.orderid;
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, r.appid);
                    api.registerApp(r.appid);
                    if (r.isProgramPay()) {
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = r.originalId;
                        req.path = r.path;
                        sendOrTell(activity, api, req);
                    } else {
                        PayReq req = new PayReq();
                        req.appId = r.appid;
                        req.partnerId = r.partnerid;
                        req.prepayId = r.prepayid;
                        req.nonceStr = r.noncestr;
                        req.timeStamp = r.timestamp;
                        req.packageValue = r.packageValue;
                        req.sign = r.sign;
                        sendOrTell(activity, api, req);
                    }
                } catch (Exception e) {
                    HttpHelper.getInstance(activity).reportParseError(message, result);
                }
            }
        });
    }

    public static void payAlipaySdk(Activity activity, String price, HttpHelper.RequestParams params) {
        params.add("amount", price);
        HttpHelper.getInstance(activity).request(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.chargeAlipay, params, new HttpListener() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    AliPayResponse r = new Gson().fromJson(result, AliPayResponse.class);
                    if (!"200".equals(r.getApi_code())) {
                        showToast(activity, r.getApi_msg());
                        return;
                    }
                    orderUniqid = r.orderid;
                    // Called on the request's thread, as the SDK asks: payV2 waits for the cashier.
                    Map<String, String> answer = new PayTask(activity).payV2(r.paystring, true);
                    if ("9000".equals(answer.get("resultStatus"))) {
                        PayBackStatusData.postSuccess();
                    } else {
                        PayBackStatusData.postFalure();
                        showToast(activity, activity.getString(R.string.wallet_not_paid));
                    }
                } catch (Exception e) {
                    HttpHelper.getInstance(activity).reportParseError(message, result);
                }
            }
        });
    }

    public static void payH5(Activity activity, HttpHelper.RequestParams params, String channel, String amount) {
        WebPayHelper.pay(activity, params, channel, amount);
    }

    /** Hands the request to WeChat; with no WeChat to take it, the user and Dart are told it is not paid. */
    private static void sendOrTell(Activity activity, IWXAPI api, com.tencent.mm.opensdk.modelbase.BaseReq req) {
        if (!api.sendReq(req)) {
            PayBackStatusData.postFalure();
            showToast(activity, activity.getString(R.string.wallet_not_paid));
        }
    }

    private static void showToast(Activity activity, String text) {
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
    }
}
