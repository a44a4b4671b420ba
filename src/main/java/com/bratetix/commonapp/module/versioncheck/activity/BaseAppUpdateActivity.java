package com.bratetix.commonapp.module.versioncheck.activity;

import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Base of the app update screen; the steps are BaseActivity's.
 */
public abstract class BaseAppUpdateActivity extends BaseActivity {
}
