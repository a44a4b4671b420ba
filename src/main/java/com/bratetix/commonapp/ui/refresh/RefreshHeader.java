/*
 * Pull-to-refresh header for PullLayout. getView builds a centred row with a small spinner and a
 * label. After that, PullLayout drives the header through onPull while the user drags,
 * onRefreshing while loading and onFinish at the end. Each callback only changes the spinner's
 * visibility and the label text.
 */
package com.bratetix.commonapp.ui.refresh;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import lib.pulllayout.PullLayout;

/**
 * 列表下拉刷新的头部：转圈加提示文字（下拉刷新 / 释放立即刷新 / 正在刷新...）
 */
public class RefreshHeader extends PullLayout.Header {
    /**
     * Assigned only in getView, so onPull, onRefreshing and onFinish need getView to have run
     * first or they dereference null.
     */
    private ProgressBar progressBar;
    private TextView textView;

    @Override
    public View getView(PullLayout parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setGravity(Gravity.CENTER);
        // Converts 14 dp to pixels: at density 3 this is 42 px of vertical padding, and the
        // label's left gap below is half of it, 21 px.
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        layout.setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleSmall);
        // Hidden until a refresh starts, so a plain drag shows only the text.
        progressBar.setVisibility(View.GONE);
        layout.addView(progressBar);
        textView = new TextView(parent.getContext());
        textView.setPadding(pad / 2, 0, 0, 0);
        textView.setText("下拉刷新");
        layout.addView(textView);
        return layout;
    }

    @Override
    public void onPull(float dist, float triggerDist) {
        // The label flips when dist reaches triggerDist, with equality counting as reached: for
        // example, a 120 px pull against a 120 px trigger shows the release text.
        textView.setText(dist >= triggerDist ? "释放立即刷新" : "下拉刷新");
    }

    @Override
    public void onRefreshing() {
        progressBar.setVisibility(View.VISIBLE);
        textView.setText("正在刷新...");
    }

    @Override
    public void onFinish() {
        // Hides the spinner and restores the initial label, so the next pull starts from the same
        // look as a new header.
        progressBar.setVisibility(View.GONE);
        textView.setText("下拉刷新");
    }
}
