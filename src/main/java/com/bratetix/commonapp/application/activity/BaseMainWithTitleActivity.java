package com.bratetix.commonapp.application.activity;

import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Base of the main tab screens with a title: each time the screen comes back their state (unread
 * counts and the like) is refreshed, and beforeFinish runs before the screen closes.
 */
public abstract class BaseMainWithTitleActivity extends BaseActivity {
    @Override
    protected void onResume() {
        super.onResume();
        refreshMainState();
        onRefreshState();
    }

    protected void refreshMainState() {}

    protected void onRefreshState() {}

    @Override
    public void finish() {
        beforeFinish();
        super.finish();
    }

    protected void beforeFinish() {}
}
