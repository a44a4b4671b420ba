package com.bratetix.commonapp.application.activity;

import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Base of the main tab screens without a title; the steps are BaseActivity's.
 */
public abstract class BaseMainNoTitleActivity extends BaseActivity {
}
