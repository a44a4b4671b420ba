/*
 * Yes/no confirmation dialog, centered, that calls an optional listener only when the yes button
 * is tapped. Tapping either button closes the dialog with cancel afterwards.
 */
package com.bratetix.commonapp.module.room.skipconfirm;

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

public class SkipConfirmDialog extends BaseDialog {
    private TextView yesView;
    private TextView noView;
    private ConfirmListener confirmListener;

    public SkipConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        yesView = findViewById(R.id.tv_yes);
        noView = findViewById(R.id.tv_no);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // Centers the window, passing 0.8 and 0 to the base dialog's window parameters.
        this.setWindowParams(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_skip_another_confirm);
    }

    @Override
    protected void initViewListeners(Bundle savedInstanceState) {
        super.initViewListeners(savedInstanceState);
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
    }

    /**
     * Only the two buttons are registered here. A null listener is tolerated, and cancel runs for
     * either button.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_yes) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
        cancel();
    }

    /**
     * A concrete class with an empty onConfirm, so callers can subclass it and override just that
     * method.
     */
    public static class ConfirmListener {
        public void onConfirm() {

        }
    }

    public SkipConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SkipConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }
}
