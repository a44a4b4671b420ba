/*
 * A confirmation dialog built on BaseDialog's lifecycle hooks: the layout is set, then the two
 * buttons are found and given this dialog as their click handler. Either button closes the dialog,
 * but only yes calls the listener, and only if one was set.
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
 * Asks before the chat history is cleared; yes runs the confirm listener.
 */
public class ClearHistoryDialog extends BaseDialog {
    private TextView yesView;
    private TextView noView;
    private ClearHistoryConfirmListener listener;

    public ClearHistoryDialog(@NonNull Context context) {
        super(context);
    }

    public void setConfirmListener(ClearHistoryConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        yesView = findViewById(R.id.tv_yes);
        noView = findViewById(R.id.tv_no);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        this.setWindowLayout(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_clear_history);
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
    public static class ClearHistoryConfirmListener {
        public void onConfirm() {
        }
    }
}
