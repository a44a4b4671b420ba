/*
 * Centred yes/no dialog that reports only a yes answer. findViews binds the two buttons, initViews
 * places the window, and initListeners routes both buttons to onClick. onClick calls the
 * listener's onConfirm for tv_yes and then cancels the dialog for either button.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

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

public class DeleteConfirmDialog extends BaseDialog {

    private TextView tvYes;
    private TextView tvNo;
    private DeleteConfirmListener listener;

    public DeleteConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public DeleteConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DeleteConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void findViews(Bundle savedInstanceState) {
        tvYes = (TextView) findViewById(R.id.tv_yes);
        tvNo = (TextView) findViewById(R.id.tv_no);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initWindow(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_delete_publishpic);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public void setListener(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_yes:
                // With no listener set, yes only closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
        // cancel is used for both answers, so an OnCancelListener given to the protected
        // constructor also runs after a yes.
        this.cancel();
    }

    /**
     * Base class with an empty onConfirm; callers subclass it and override just that method.
     */
    public static class DeleteConfirmListener {
        public void onConfirm() {

        }
    }
}
