/*
 * A confirmation dialog built on BaseDialog's lifecycle hooks, with a tip line above the yes and
 * no buttons. The tip is kept in a field and written to the view whenever the view exists, so
 * setTip works both before and after the views are bound. Either button closes the dialog, but
 * only yes calls the listener, and only if one was set.
 */
package com.bratetix.commonapp.module.message.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

/**
 * Asks before the user leaves (or closes) a group; the tip may be set before or after show().
 */
public class ExitGroupDialog extends BaseDialog {
    private TextView tipView;
    private TextView yesView;
    private TextView noView;
    private String tip;
    private ExitGroupConfirmListener listener;

    public ExitGroupDialog(@NonNull Context context) {
        super(context);
    }

    public void setConfirmListener(ExitGroupConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Before bindViews, tipView is null and only the field is stored. After that, the text goes
     * straight to the view. A null tip is passed on to setText as it is.
     */
    public void setTip(String tip) {
        this.tip = tip;
        if (tipView != null) {
            tipView.setText(tip);
        }
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        tipView = findViewById(R.id.tv_tip);
        yesView = findViewById(R.id.tv_yes);
        noView = findViewById(R.id.tv_no);
        // Replays a tip set before the views existed.
        setTip(tip);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        this.setWindowLayout(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_exit_group);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // onConfirm runs before cancel, so the listener runs while the dialog is still showing.
        // The no button only cancels.
        if (v.getId() == R.id.tv_yes && listener != null) {
            listener.onConfirm();
        }
        cancel();
    }

    /**
     * A class with an empty onConfirm rather than an interface, so callers override just that
     * method in an anonymous subclass.
     */
    public static class ExitGroupConfirmListener {
        public void onConfirm() {
        }
    }
}
