package com.bratetix.commonbase.application.base;

import com.bratetix.commonbase.application.abs.AbsApp;

/**
 * The application as commonbase sees it; g() is the one instance.
 */
public abstract class BaseApp extends AbsApp {
    public static BaseApp g() {
        return (BaseApp) getInstance();
    }
}
