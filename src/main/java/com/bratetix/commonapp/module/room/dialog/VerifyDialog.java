/*
 * Two-button confirmation dialog. The yes view calls onConfirm, and either button then cancels the
 * dialog. The dialog is its own dismiss listener, so onDismissed is called on every dismissal,
 * including right after onConfirm on the yes path.
 */
package com.bratetix.commonapp.module.room.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class VerifyDialog extends BaseDialog implements DialogInterface.OnDismissListener {
    private Listener listener;
    private TextView yesView;
    private TextView noView;

    public VerifyDialog(@NonNull Context context) {
        super(context);
    }

    public VerifyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected VerifyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        yesView = findViewById(R.id.tv_yes);
        noView = findViewById(R.id.tv_no);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_goto_verify);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
        // Dialog keeps a single dismiss listener, so a caller that sets another one on this dialog
        // would replace this one and stop onDismissed.
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The no view has no callback of its own; it only leads to cancel() below, which then
        // reaches onDismissed.
        if (v.getId() == R.id.tv_yes) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
        cancel();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Runs after cancel() as well as after a direct dismiss, because Dialog.cancel() ends in
     * dismiss().
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public static class Listener {
        public void onConfirm() {

        }

        public void onDismissed() {

        }
    }
}
