/*
 * Wraps a yes/no dialog whose outcome reaches a RequestDialogListener. Both buttons close the
 * dialog through cancel. The dialog registers itself as its own dismiss listener, so onDismiss can
 * use the confirmed flag to tell a close caused by confirming from any other close.
 */
package com.bratetix.commonapp.module.room.extra;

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

/**
 * Confirm dialog for a lianmai request. Any close without confirming is reported through
 * onDismissWithoutConfirm.
 */
public class LianmaiRequestDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    private TextView yesView;
    private TextView noView;
    private RequestDialogListener listener;
    /**
     * Marks that the current dismiss came from the confirm button, so onDismissWithoutConfirm is
     * not also fired.
     */
    private boolean confirmed = false;

    public LianmaiRequestDialog(@NonNull Context context) {
        super(context);
    }

    public LianmaiRequestDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LianmaiRequestDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * May be left unset, and every callback is skipped while the listener is null.
     */
    public void setListener(RequestDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        yesView = findViewById(R.id.tv_yes);
        noView = findViewById(R.id.tv_no);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(0.8f, 0f, Gravity.CENTER);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_lianmai_request);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
        // Setting another dismiss listener on this dialog later would replace this one and stop
        // onDismissWithoutConfirm from firing.
        this.setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_yes:
                // Set before cancel, so the dismiss that cancel triggers sees the confirm and
                // skips onDismissWithoutConfirm.
                confirmed = true;
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
        // Reached for both buttons and for any other view routed here, so every such click closes
        // the dialog.
        this.cancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (confirmed) {
            // Reset so that a later showing of the same dialog object starts unconfirmed again.
            confirmed = false;
        } else {
            if (listener != null) {
                listener.onDismissWithoutConfirm();
            }
        }
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the callbacks
     * they need.
     */
    public static class RequestDialogListener {
        public void onConfirm() {

        }

        public void onDismissWithoutConfirm() {

        }
    }
}
