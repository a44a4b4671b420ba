/*
 * Starts logins on QQ, WeChat and Sina through the share SDK, which calls back on this object, and
 * Alipay through AuthTask on a worker thread. Every outcome is posted on EventBus as SdkLoginData
 * with sdk_status 0 started, 1 cancelled, 2 succeeded or 3 failed. init must run before any other
 * method, since each one uses shareAPI, and the host activity passes its results in through
 * onActivityResult.
 */
package com.bratetix.lsp.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alipay.sdk.app.AuthTask;
import com.bratetix.commonbase.event.SdkLoginData;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Third-party login (QQ, WeChat, Sina) through the share SDK. A platform is offered when its
 * client is installed. Progress and the user's info go out as SdkLoginData.
 */
public class SdkLoginManager implements UMAuthListener {
    private final Application application;
    /**
     * Null until init; calling another method before it throws a NullPointerException.
     */
    private UMShareAPI shareAPI;

    public SdkLoginManager(Application application) {
        this.application = application;
    }

    public void init() {
        shareAPI = UMShareAPI.get(application);
    }

    public boolean isQQEnabled() {
        return shareAPI.isInstall(application, SHARE_MEDIA.QQ);
    }

    public boolean isWechatEnabled() {
        return shareAPI.isInstall(application, SHARE_MEDIA.WEIXIN);
    }

    public boolean isWeiboEnabled() {
        return shareAPI.isInstall(application, SHARE_MEDIA.SINA);
    }

    public void loginQQ(Activity activity) {
        shareAPI.getPlatformInfo(activity, SHARE_MEDIA.QQ, this);
    }

    public void loginWechat(Activity activity) {
        shareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, this);
    }

    public void loginWeibo(Activity activity) {
        shareAPI.getPlatformInfo(activity, SHARE_MEDIA.SINA, this);
    }

    /**
     * Alipay login with the auth string the server signed; runs the SDK off the main thread. On
     * success ("9000" with result_code=200) the Alipay user id and auth code go out as platform 2.
     */
    public void loginAli(final Activity activity, final String authInfo) {
        // Reports the start at once on the calling thread; the result follows from the worker
        // thread.
        EventBus.getDefault().post(data(null, 0));
        new Thread(() -> {
            Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
            String status = result.get("resultStatus");
            String body = result.get("result");
            SdkLoginData data;
            // Success needs status "9000", a non-null result string and result_code=200 within it;
            // anything else is a failure.
            if ("9000".equals(status) && body != null && body.contains("result_code=200")) {
                data = data(null, 2);
                for (String pair : body.split("&")) {
                    // Limit 2 keeps any '=' inside a value, e.g. "auth_code=ab=c" gives key
                    // auth_code and value "ab=c"; pairs without '=' are skipped, and a missing key
                    // leaves its field unset.
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2 && kv[0].equals("user_id")) {
                        data.unionid = kv[1];
                    } else if (kv.length == 2 && kv[0].equals("auth_code")) {
                        data.access_token = kv[1];
                    }
                }
            } else {
                // Status "6001" is reported as cancelled (1); every other failure, including a
                // 9000 without result_code=200, as failed (3).
                data = data(null, "6001".equals(status) ? 1 : 3);
            }
            EventBus.getDefault().post(data);
        }).start();
    }

    /**
     * Hands the host activity's result to the share SDK unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareAPI.onActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        shareAPI.release();
    }

    private static SdkLoginData data(SHARE_MEDIA platform, int status) {
        SdkLoginData data = new SdkLoginData();
        data.sdk_status = status;
        // QQ maps to 0, WeChat to 1 and anything else to 2, so Sina and the null used for Alipay
        // both report 2.
        data.sdk_platform = platform == SHARE_MEDIA.QQ ? 0 : platform == SHARE_MEDIA.WEIXIN ? 1 : 2;
        return data;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        EventBus.getDefault().post(data(platform, 0));
    }

    /**
     * Sina has no unionid; its uid stands in for it.
     */
    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
        SdkLoginData data = data(platform, 2);
        // Map.get gives null for any key the platform leaves out.
        data.unionid = platform == SHARE_MEDIA.SINA ? map.get("uid") : map.get("unionid");
        data.openid = map.get("openid");
        data.access_token = map.get("accessToken");
        data.screen_name = map.get("name");
        data.profile_image_url = map.get("iconurl");
        data.gender = map.get("gender");
        EventBus.getDefault().post(data);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        EventBus.getDefault().post(data(platform, 3));
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        EventBus.getDefault().post(data(platform, 1));
    }
}
