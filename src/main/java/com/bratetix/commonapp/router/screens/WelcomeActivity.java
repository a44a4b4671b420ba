/*
 * Shows the cached welcome pictures in turn, each for SHOW_MS, then moves on to the main or login
 * screen. showNext advances index and reposts itself through nextPicture on the picture view. goOn
 * cancels the pending step, picks the destination by whether the cached user is valid, and
 * finishes. A skip, or a tap on a picture that has a link, calls goOn early, and onDestroy cancels
 * any pending step.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.welcome.WelcomeCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.launcher.ImgItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;

import java.util.ArrayList;

import lib.util.StringUtil;

/**
 * The welcome pages the server gave (WelcomeCache, kept by WelcomeChecker): one picture after
 * another; after the last one (or on skip) the app goes on to the main screen or the login, and a
 * tap on a picture goes on with the picture's link opened over it.
 */
public class WelcomeActivity extends BaseTitleActivity implements BaseActivity2 {
    private static final long SHOW_MS = 3000L;
    private ImageView pictureView;
    private ArrayList<ImgItem> items;
    /**
     * Starts at -1, so the first showNext shows item 0. It reaches items.size() once the last
     * picture has been passed.
     */
    private int index;
    /**
     * A single Runnable instance, so removeCallbacks cancels exactly what postDelayed queued.
     */
    private final Runnable nextPicture = this::showNext;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        pictureView = findViewById(R.id.iv_welcome);
        pictureView.setOnClickListener(this);
        findViewById(R.id.tv_skip).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        items = WelcomeCache.getItems(getApplication());
        index = -1;
        showNext();
    }

    private void showNext() {
        // With two items: index 0 and index 1 are shown, and index 2 calls goOn. With no items,
        // goOn runs at once.
        index++;
        if (index >= items.size()) {
            goOn();
            return;
        }
        ImageLoader.loadImage(this, pictureView, ApiUrls.imageUrl(items.get(index).img));
        pictureView.postDelayed(nextPicture, SHOW_MS);
    }

    private void goOn() {
        // Cancelled here so that a step still queued after a skip or tap cannot run showNext and
        // call goOn a second time.
        pictureView.removeCallbacks(nextPicture);
        String key = UserCache.getInstance().getCache().validUser() ? ActivityRouter.MAIN_ACTIVITY : ActivityRouter.LOGIN_ACTIVITY;
        ActivityRouter.getActivity(key).navigate(this, null);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_skip) {
            goOn();
        } else if (id == R.id.iv_welcome && index < items.size() && !StringUtil.isEmptyOrNull(items.get(index).url)) {
            // The link opens over the screen the app goes on to.
            Intent intent = new Intent();
            // A tap counts only while index points at a picture whose url is non-empty.
            intent.putExtra("URL", items.get(index).url);
            goOn();
            // The web screen is started after goOn, so it opens above the main or login screen.
            ActivityRouter.getActivity(ActivityRouter.WEB_ACTIVITY).navigate(this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a queued nextPicture from running after the screen is destroyed.
        pictureView.removeCallbacks(nextPicture);
        super.onDestroy();
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, WelcomeActivity.class);
        activity.startActivity(intent);
    }
}
