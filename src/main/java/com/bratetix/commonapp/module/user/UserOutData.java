package com.bratetix.commonapp.module.user;

import android.app.Activity;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.router2.ActivityRouter;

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
     * Clears the saved user and its token, tells the screens and opens the login screen.
     */
    public void error(String msg) {
        this.msg = msg;
        UserCache.getInstance().saveCache(null);
        EventBus.getDefault().post(this);
        Stack<Activity> stack = App.getApp().getActivityStack();
        if (!stack.isEmpty()) {
            ActivityRouter.getActivity("LOGINACTIVITY").navigate(stack.peek(), null);
        }
    }
}
