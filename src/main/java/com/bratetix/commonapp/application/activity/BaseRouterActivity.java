/*
 * Adds nothing to BaseActivity; it only gives subclasses a shared type.
 */
package com.bratetix.commonapp.application.activity;

import com.bratetix.commonbase.activity.base.BaseActivity;

public abstract class BaseRouterActivity extends BaseActivity {
}
