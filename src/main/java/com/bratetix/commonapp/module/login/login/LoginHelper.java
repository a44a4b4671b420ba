/*
 * Starts phone-code, username/password and OAuth logins and reports their progress through one
 * shared LoginData object posted on EventBus. Each login sets the status to START, posts it, then
 * sends a POST request. The request's callback later updates the same object with a result and
 * posts it again. On success the callbacks call saveLoginInfo, which caches the token and user id
 * together with the loginType recorded by the last login method. The channel id is read once in
 * the constructor and sent as "u" whenever it is non-empty.
 */
package com.bratetix.commonapp.module.login.login;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.channel.ChannelCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.user.login.LoginResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginHelper {


    /**
     * The login kind saved into UserCache. Each OAuth or password method sets it to "1" to "4",
     * and setLoginType can set it too. phoneLogin leaves it unchanged.
     */
    private String loginType;


    Application application;


    /**
     * One event instance is reused for every post, so subscribers always see later changes to the
     * same object.
     */
    LoginData loginData;

    private String channelId;
    /**
     * phoneLogin copies this into loginData.hashCode so the page that started the request can pick
     * out its own results.
     */
    private int sessionId;

    public LoginHelper(Application application) {
        this.application = application;
        loginData = new LoginData();
        ChannelCache channelCache = ChannelCache.getCache(App.getApp());
        channelId = channelCache.channelId;
    }

    public void setSessionId(int hashCode) {
        sessionId = hashCode;
    }

    public void phoneLogin(String phoneNumber, String code) {

        String url = ApiUrls.apiBaseUrl + "v6/phone/login?";
        loginData.status = LoginData.START;
        // Uses whatever session was set through setSessionId before this call; without one it is
        // 0.
        loginData.hashCode = sessionId;
        EventBus.getDefault().post(loginData);
        RequestParam params = new HttpHelper.RequestParams();
        params.add("mobile", phoneNumber);
        params.add("code", code);
        if (!TextUtils.isEmpty(channelId)) {
            params.add("u", channelId);
        }
        HttpHelper.getInstance(application).post(url, params, new PhoneLoginCallback(this));
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void usernameLogin(String username, String passWord) {
        // Validation failures are posted right away and no request is sent.
        if (StringUtil.isEmptyOrNull(username)) {

            loginData.status = LoginData.ACCOUNTERROR;
            EventBus.getDefault().post(loginData);
            return;
        }
        if (StringUtil.isEmptyOrNull(passWord)) {
            loginData.status = LoginData.PWDERROR;
            EventBus.getDefault().post(loginData);
            return;
        }
        loginType = "1";
        String url = ApiUrls.apiBaseUrl + "v6/users/login?";
        loginData.status = LoginData.START;
        EventBus.getDefault().post(loginData);
        RequestParam params = new HttpHelper.RequestParams();
        params.add("username", username);
        params.add("password", passWord);

        if (!TextUtils.isEmpty(channelId)) {
            params.add("u", channelId);
        }
        HttpHelper.getInstance(application).post(url, params, new PasswordLoginCallback(this));

    }


    /**
     * Returns false instead of throwing when any step fails. For example, a response with no user
     * object throws on the id read and lands in the catch. When isRequestUserQuery is true,
     * UserActionManager.requestUserQuery runs after the save.
     */
    public boolean saveLoginInfo(LoginResponse loginResponse, boolean isRequestUserQuery) {
        UserCache cache = new UserCache();
        try {
            // The token is set on HttpHelper first, so it stays set even if a later step throws
            // and the cache is not saved.
            HttpHelper.getInstance(application).setToken(loginResponse.token);
            cache.token = loginResponse.token;
            cache.userid = loginResponse.user.id;
            // A null or empty number leaves usernumber at UserCache's default.
            if (!StringUtil.isEmptyOrNull(loginResponse.user.haoma)) {
                cache.usernumber = loginResponse.user.haoma;
            }
            cache.logintype = loginType;
            UserCache.getInstance().saveCache(cache);
            if (isRequestUserQuery) {
                UserActionManager.requestUserQuery();
            }
            return true;
        } catch (Exception e) {
            Log.e("saveLoginInfo...", e.toString());
            return false;
        }
    }

    /**
     * The openid is sent as external_uid and the unionid goes in qq_unionid.
     */
    public void qqLogin(String unionid, String openid, String token, String nick, String headimgurl, String sex) {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "2");
        loginType = "2";
        params.add("external_uid", openid);
        params.add("access_token", token);
        params.add("external_name", nick);
        params.add("avatar", StringUtil.encodeURL(headimgurl));
        params.add("urlencode_avatar", "1");
        params.add("gender", sex);
        params.add("qq_unionid", unionid);
        postOauthLogin(params);
    }

    public void wechatLogin(String unionid, String openid, String nickName, String headimgurl, String sex) {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "4");
        loginType = "4";
        // Unlike qqLogin, WeChat sends the unionid as external_uid and also as "other", and sends
        // openid in its own field.
        params.add("external_uid", unionid);
        params.add("other", unionid);
        params.add("openid", openid);
        params.add("external_name", nickName);
        params.add("avatar", StringUtil.encodeURL(headimgurl));
        params.add("urlencode_avatar", "1");
        params.add("gender", sex);
        postOauthLogin(params);
    }

    public void thirdPartyLogin(String externalUid, String nickName, String headimgurl, String sex) {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "3");
        loginType = "3";
        params.add("external_uid", externalUid);
        params.add("external_name", nickName);
        params.add("avatar", StringUtil.encodeURL(headimgurl));
        params.add("urlencode_avatar", "1");
        params.add("gender", sex);
        postOauthLogin(params);
    }

    /**
     * Shared tail for the three OAuth logins: posts START, adds the channel id and sends the
     * request to the oauth endpoint.
     */
    private void postOauthLogin(HttpHelper.RequestParams params) {
        String url = ApiUrls.apiBaseUrl + "v6/users/oauth?";
        loginData.status = LoginData.START;
        EventBus.getDefault().post(loginData);
        if (!TextUtils.isEmpty(channelId)) {
            params.add("u", channelId);
        }
        HttpHelper.getInstance(application).post(url, params, new OauthLoginCallback(this));
    }


    /**
     * Sends the logout request with no params and no callback, and only when a token is cached.
     * The local cache is not cleared here.
     */
    public static void logout(Application application) {
        if (!StringUtil.isEmptyOrNull(UserCache.getInstance().getCache().token)) {
            HttpHelper.getInstance(application).post(ApiUrls.apiBaseUrl + "v6/users/logout?", null, null);
        }
    }

}
