package com.bratetix.commonapp.application;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.RouteRegistry;
import com.bratetix.commonbase.application.abs.AbsApp;
import com.bratetix.commonbase.application.base.BaseApp;

import java.util.List;

/**
 * The Application: the one object behind App.getApp(), App.getInstance() and AbsApp.getInstance(). It
 * registers the routes and starts AppService.
 */
public class App extends BaseApp {

    public boolean flutterLaunched;
    public boolean isSyncingGroupMsg;
    public boolean isNetConnected = true;
    public boolean skipConversationLoad;
    // Float.MAX_VALUE marks the shared GL origin as not yet recorded.
    public float glTranslationX = Float.MAX_VALUE;
    public float glTranslationY = Float.MAX_VALUE;

    private final LoginState loginState = new LoginState();
    private final Flags flags = new Flags();

    public static App getApp() {
        return getInstance();
    }

    public static App getInstance() {
        return (App) AbsApp.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RouteRegistry.registerAll();
        startService(new Intent(this, AppService.class));
    }

    public LoginState getLoginState() {
        return loginState;
    }

    public Flags getFlags() {
        return flags;
    }

    public List<Activity> getActivities() {
        return getActivityStack();
    }

    public List<Activity> getActivityList() {
        return getActivityStack();
    }

    /** Finishes every open activity; killProcess also ends the process. */
    public void exitApp(boolean killProcess) {
        for (Activity activity : getActivityStack().toArray(new Activity[0])) {
            activity.finish();
        }
        getActivityStack().clear();
        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /** What the login screens leave for the home screen in this run of the app. */
    public static class LoginState {
        public boolean loginShown;
        public boolean newRegist;
        public boolean skipBindMobile;

        public boolean shouldShowTip() {
            return newRegist;
        }

        public void clear() {
            loginShown = false;
            newRegist = false;
            skipBindMobile = false;
        }
    }

    public static class Flags {
        public boolean registSuccess;
    }
}
