/*
 * Shows a small centred dialog with a copy action and a forward action for a chat message. Tapping
 * either action calls the matching method on the optional ForwardDialogListener and then closes
 * the dialog. The mode field decides whether the copy action is offered, and it is shown only in
 * MODE_ZERO. setMode can be called before the views exist, because initData applies the stored
 * mode again once the views have been found.
 */
package com.bratetix.commonapp.module.message.plus;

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

public class ChatForwardDialog extends BaseDialog {

    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    public static final int MODE_FIVE = 5;

    private TextView copyView;
    private TextView forwardView;

    /**
     * Defaults to MODE_ZERO, so the copy action stays visible unless setMode is given another
     * value.
     */
    private int mode = MODE_ZERO;

    private ForwardDialogListener listener;

    public void setListener(ForwardDialogListener listener) {
        this.listener = listener;
    }

    /**
     * A class with empty bodies rather than an interface, so a caller overrides only the callback
     * it needs.
     */
    public static class ForwardDialogListener {
        public void onCopy() {

        }

        public void onForward() {

        }
    }

    public ChatForwardDialog(@NonNull Context context) {
        super(context, R.style.TransDialog);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Applies the stored mode again, because a setMode call made while copyView was still null
        // only saved the field.
        setMode(mode);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        copyView = (TextView) findViewById(R.id.tv_copy);
        forwardView = (TextView) findViewById(R.id.tv_zhuanfa);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowLayout(0f, 0, Gravity.CENTER);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_chat_zhuanfa);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        copyView.setOnClickListener(this);
        forwardView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_copy:
                if (listener != null) {
                    listener.onCopy();
                }
                break;
            case R.id.tv_zhuanfa:
                if (listener != null) {
                    listener.onForward();
                }
                break;
        }
        // Runs after the switch for every click, so the dialog closes even when no listener is
        // set.
        cancel();
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Before findViews runs, copyView is null and the mode is only kept for initData. Any
        // value other than MODE_ZERO hides the copy view, including values outside the declared
        // constants.
        if (copyView != null) {
            if (this.mode == MODE_ZERO) {
                copyView.setVisibility(View.VISIBLE);
            } else {
                copyView.setVisibility(View.GONE);
            }
        }
    }

    public ChatForwardDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.TransDialog);
    }

    protected ChatForwardDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


}
