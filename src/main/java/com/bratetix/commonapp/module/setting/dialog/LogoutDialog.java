/*
 * Shows a two-button confirm dialog from the dialog_logout layout and reports only the yes button
 * to a LogoutListener. The base dialog drives the hooks below (layout, views, window, listeners),
 * and this class is the click listener of both buttons.
 */
package com.bratetix.commonapp.module.setting.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

/**
 * Confirm dialog telling that notifications are off; confirming goes to the listener, which opens
 * the notification settings.
 */
public class LogoutDialog extends BaseDialog {
    private TextView yesView;
    private TextView noView;
    /**
     * Optional; when null, the yes button just closes the dialog, like the no button.
     */
    private LogoutListener listener;

    public LogoutDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(LogoutListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_logout);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        yesView = findViewById(R.id.tv_yes);
        noView = findViewById(R.id.tv_no);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        setWindowParams(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
    }

    /**
     * Either button closes the dialog. Yes calls onConfirm first, so the listener runs while the
     * dialog is still showing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_yes && listener != null) {
            listener.onConfirm();
        }
        cancel();
    }

    /**
     * This is a class with an empty default rather than an interface, so a caller overrides
     * onConfirm only.
     */
    public static class LogoutListener {
        public void onConfirm() {
        }
    }
}
