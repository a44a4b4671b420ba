package com.bratetix.commonapp.application.activity;

import android.os.Bundle;

import com.bratetix.commonbase.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the main tab screens with a title: each time the screen comes back their state (unread
 * counts and the like) is refreshed, and beforeFinish runs before the screen closes.
 */
public abstract class BaseMainWithTitleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The main screens take their updates over EventBus without registering themselves.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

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
