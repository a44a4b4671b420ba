package com.bratetix.commonapp.module.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.router.base.BaseActivity2;

/**
 * The message screen opened on its own (from the home page) rather than as a main tab: it has a
 * back button.
 */
public class MessageMainSingleActivity extends MessageMainActivity implements BaseActivity2 {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backView.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, MessageMainSingleActivity.class);
        activity.startActivity(intent);
    }
}
