/*
 * Shows a centered confirm dialog with a yes button and a no button. Both buttons route to
 * onClick. There, yes runs the ConfirmListener's onConfirm when one is set, and every click routed
 * there then closes the dialog, whichever view it came from.
 */
package com.bratetix.commonapp.module.search.dialog;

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

public class SearchVipDialog extends BaseDialog {
    private TextView yesView;
    private TextView noView;
    private ConfirmListener listener;

    public SearchVipDialog(@NonNull Context context) {
        super(context);
    }

    public SearchVipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SearchVipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        yesView = findViewById(R.id.tv_yes);
        noView = findViewById(R.id.tv_no);
    }

    @Override
    protected void onInitWindow(Bundle savedInstanceState) {
        super.onInitWindow(savedInstanceState);
        setWindowLayout(0.8f, 0f, Gravity.CENTER);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_search_vip);
    }

    @Override
    protected void initViewListener(Bundle savedInstanceState) {
        super.initViewListener(savedInstanceState);
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * cancel runs after the listener, so onConfirm executes while the dialog is still showing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_yes) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
        cancel();
    }

    /**
     * Nothing needs filling after creation, because the layout, views and listeners are set up in
     * the other hooks.
     */
    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    /**
     * Callers subclass this and override onConfirm; the base version does nothing.
     */
    public static class ConfirmListener {
        public void onConfirm() {

        }
    }
}
