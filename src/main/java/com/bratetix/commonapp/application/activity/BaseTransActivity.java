package com.bratetix.commonapp.application.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Base of the screens shown over others (tips, half screens): a screen that is translucent lets the
 * one below show through. onFirstShow runs on the first resume; later resumes, when the screen is
 * back from another one, run onShowAgain and onActivityBack. adjustLayout runs once the views have
 * their sizes.
 */
public abstract class BaseTransActivity extends BaseActivity {
    private boolean shownOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isTranslucent()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().post(this::adjustLayout);
    }

    protected boolean isTranslucent() {
        return false;
    }

    protected void adjustLayout() {}

    @Override
    protected void onResume() {
        super.onResume();
        if (!shownOnce) {
            shownOnce = true;
            onFirstShow();
        } else {
            onShowAgain();
            onActivityBack();
        }
    }

    protected void onFirstShow() {}

    protected void onShowAgain() {}

    protected void onActivityBack() {}
}
