package com.bratetix.commonbase.application.abs;

import android.app.Activity;
import android.app.Application;

import java.util.Stack;

/**
 * Base of the application: keeps the one instance, the stack of open activities (each activity
 * adds itself in onCreate and removes itself in onDestroy).
 */
public abstract class AbsApp extends Application {
    private static AbsApp instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static AbsApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /** Called by each activity from onStart; nothing to do here, the app may override it. */
    public void onActivityStarted(Activity activity) {
    }

    /** Called by each activity from onStop. */
    public void onActivityStopped(Activity activity) {
    }
}
