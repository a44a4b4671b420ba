/*
 * Handles the server's reply to PayChooseActivity's WeChat order request. On api_code "200" it
 * stores the order id in PayHelper and makes sure the activity has a WeChat API handle registered
 * with the reply's app id. It then either opens a mini program or sends a native PayReq, depending
 * on isProgramPay. A send that WeChat rejects, a non-200 code and a parse exception each show a
 * message to the user, while onFailure does nothing.
 */
package com.bratetix.commonapp.widget.activity.pay;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.pay.WxPayResponse;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.util.PayHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

class WxPayCallback extends SimpleHttpCallback {

    final PayChooseActivity activity;

    WxPayCallback(PayChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage call, Throwable error) {
    }

    @Override
    public void onSuccess(CallMessage call, String result) {
        try {
            Gson gson = new Gson();
            WxPayResponse response = gson.fromJson(result, WxPayResponse.class);
            if (response.getApi_code().equals("200")) {
                PayHelper.orderUniqid = response.orderid;
                // The handle is kept on the activity, so later replies reuse the one registered
                // with the first reply's app id, even if their app id differs.
                if (activity.wxApi == null) {
                    activity.wxApi = WXAPIFactory.createWXAPI(activity, response.appid);
                    activity.wxApi.registerApp(response.appid);
                }
                if (response.isProgramPay()) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = response.originalId; // 填小程序原始id
                    req.path = response.path;                  //拉起小程序页面的可带参路径
                    // sendReq returns false when the request could not be handed to WeChat, and
                    // the user then sees wallet_not_paid.
                    if (!activity.wxApi.sendReq(req)) {
                        activity.showToastRes(R.string.wallet_not_paid);
                    }
                } else {
                    // Every field, including the signature, is copied unchanged from the server
                    // reply.
                    PayReq request = new PayReq();
                    request.appId = response.appid;
                    request.partnerId = response.partnerid;
                    request.prepayId = response.prepayid;
                    request.nonceStr = response.noncestr;
                    request.timeStamp = response.timestamp;
                    request.packageValue = response.packageValue;
                    request.sign = response.sign;
                    if (!activity.wxApi.sendReq(request)) {
                        activity.showToastRes(R.string.wallet_not_paid);
                    }
                }
            } else {
                activity.showToast(response.getApi_msg());
            }
        } catch (Exception e) {
            // This also catches failures from the WeChat calls above, not only from JSON parsing.
            activity.showParseError();
            HttpHelper.getInstance(activity.getApplication()).handleBadResponse(call, result);
        }
    }
}
