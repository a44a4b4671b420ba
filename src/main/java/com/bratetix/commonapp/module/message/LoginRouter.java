/*
 * Routes the user after a successful login. When the flavor's boolean resource asks for a gender
 * and the cached user has none, it sends the user back to the login screen. Otherwise it binds the
 * push account, posts an XMPP connection request on the default EventBus, opens the main screen
 * and uploads the push alias. The connection data comes only from the user cache and the
 * configured IM host.
 */
package com.bratetix.commonapp.module.message;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bratetix.alipush.AliPushHelper;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.smack.event.XmppConnectData;

import org.greenrobot.eventbus.EventBus;

public class LoginRouter {

    public static void onLoginSuccess(Activity activity, UserCache cache) {
        // Delegates with a null intent, which is passed through to navigate as is.
        onLoginSuccess(activity, cache, null);
    }

    public static void onLoginSuccess(Activity activity, UserCache cache, Intent intent) {
        boolean needCheckGender = activity.getResources().getBoolean(R.bool.flav_login_check_gender);
        if (needCheckGender) {//有性别配置的，没性别的回到登录页面
            if (cache.hasGender() == false) {
                // Returning here skips push binding and the XMPP connect, so a user without a
                // gender gets neither until a later login passes this check.
                ActivityRouter.getActivity("LOGINACTIVITY").navigate(activity, intent);
                return;
            }//有性别的进主页
        }

        // The alias returned by the push binding is kept so it can be uploaded as the device token
        // after navigation.
        String alias = AliPushHelper.bindAccount(cache.userid);
        postXmppConnect(cache);
        ActivityRouter.getActivity("MAINACTIVITY").navigate(activity, intent);
        bindPushAlias(activity.getApplication(), alias);
    }

    private static void bindPushAlias(Application application, String alias) {
        new UserActionManager(application).uploadDeviceToken(alias);
    }

    public static void postXmppConnect(UserCache cache) {
        XmppConnectData data = new XmppConnectData();
        data.isPushOn = cache.ispushon;
        data.userid = cache.userid;
        data.token = cache.token;
        data.nickname = cache.nickname;
        data.chat_host = ApiUrls.imHost;
        data.port = 5222;

        data.smallicon = R.mipmap.ic_launcher;
        data.largeicon = R.mipmap.ic_launcher;

        EventBus.getDefault().post(data);
    }
}
