/*
 * A bottom-anchored dialog offering report, blacklist and cancel actions. It forwards the user's
 * choice to an optional MoreListener and then closes. The window is set up through the base
 * dialog's setWindowParams with bottom gravity.
 */
package com.bratetix.commonapp.module.user.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class MoreDialog extends BaseDialog {

    private TextView cancelView;
    private TextView reportView;
    private TextView blackView;
    private MoreListener listener;

    public MoreDialog(@NonNull Context context) {
        super(context);
    }

    public MoreDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected MoreDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The listener may be null or replaced at any time. With a null listener, every click only
     * closes the dialog.
     */
    public void setListener(MoreListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        reportView = (TextView) findViewById(R.id.tv_report);
        blackView = (TextView) findViewById(R.id.tv_black);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(0.8f, 0F, Gravity.BOTTOM);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_user_more);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        cancelView.setOnClickListener(this);
        blackView.setOnClickListener(this);
        reportView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The listener runs before the dialog closes, so its callback sees the dialog still
        // showing.
        switch (v.getId()) {
            case R.id.tv_black: {
                if (listener != null) {
                    listener.onBlack();
                }
                break;
            }
            case R.id.tv_report: {
                if (listener != null) {
                    listener.onReport();
                }
                break;
            }
        }
        // Runs for every click, including the cancel view that has no case of its own, so each
        // handled click dismisses the dialog.
        cancel();
    }

    /**
     * A concrete class with empty methods, so a caller overrides only the callback it needs.
     */
    public static class MoreListener {
        public void onBlack() {
        }

        public void onReport() {
        }
    }
}
