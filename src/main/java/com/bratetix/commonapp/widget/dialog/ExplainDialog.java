/*
 * A full-size explanation dialog whose text comes from its layout. Tapping tv_ok calls the
 * optional callback and then cancels the dialog.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class ExplainDialog extends BaseDialog {

    private TextView okView;

    private ExplainCallback callback;

    private TextView contentView;

    public ExplainDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    public void setCallback(ExplainCallback callback) {
        this.callback = callback;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        okView = (TextView) findViewById(R.id.tv_ok);
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // Both size arguments are 1, the value the bottom-sheet dialogs here pass for full width.
        setWindowSize(1f, 1f);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_explain_tip);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // Binds only when the layout has a tv_ok view. Without it, the dialog has no button that
        // closes it from this class.
        if (okView != null) {
            okView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The callback runs before cancel, so the dialog is still showing when onConfirm is
            // called.
            case R.id.tv_ok:
                if (callback != null) {
                    callback.onConfirm();
                }
                cancel();
                break;
        }
    }


    /**
     * A no-op default that subclasses override.
     */
    public static class ExplainCallback {
        public void onConfirm() {

        }
    }
}
