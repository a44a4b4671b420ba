package com.bratetix.commonapp.module.user;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.alipush.AliPushHelper;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.login.login.LoginHelper;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.smack.event.XmppDisConnectData;

import org.greenrobot.eventbus.EventBus;

import java.util.Stack;

/**
 * Posted when the user is signed out: the home screen closes on it. msg says why when the server
 * refused the account.
 */
public class UserOutData {
    public String msg;

    /**
     * Signing out on the user's request.
     */
    public void loginOut() {
        error(null);
    }

    /**
     * Tells the server, closes the chat link and unbinds push, clears the saved user and its token,
     * tells the screens and opens the login screen, which shows msg when there is one.
     */
    public void error(String msg) {
        this.msg = msg;
        LoginHelper.logout(App.getApp());
        EventBus.getDefault().post(new XmppDisConnectData());
        AliPushHelper.unbindAccount();
        UserCache.getInstance().saveCache(null);
        EventBus.getDefault().post(this);
        Stack<Activity> stack = App.getApp().getActivityStack();
        if (!stack.isEmpty()) {
            final Activity top = stack.peek();
            final Intent intent = new Intent();
            intent.putExtra("toast", msg);
            // A refused user query ends here on the network thread: screens are opened on the main thread.
            top.runOnUiThread(() -> ActivityRouter.getActivity("LOGINACTIVITY").navigate(top, intent));
        }
    }
}
