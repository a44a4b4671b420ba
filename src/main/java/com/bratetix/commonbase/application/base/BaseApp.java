package com.bratetix.commonbase.application.base;

import com.bratetix.commonbase.application.abs.AbsApp;

/**
 * The application as commonbase sees it.
 */
public abstract class BaseApp extends AbsApp {
}
