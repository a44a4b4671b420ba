/*
 * Shows a centered confirmation dialog for deleting a conversation, with a yes and a no button.
 * BaseDialog drives the setup hooks, and bindViews must run before bindListeners because the
 * listeners are attached to the views it looks up. A tap on either button closes the dialog with
 * cancel(), and only the yes button first calls the ConfirmListener given through setListener.
 */
package com.bratetix.commonapp.module.message.activity;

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

public class DeleteConversationDialog extends BaseDialog {
    private TextView yesView;
    private TextView noView;
    /**
     * Optional; when null, a tap on yes only closes the dialog.
     */
    private ConfirmListener listener;

    public DeleteConversationDialog(@NonNull Context context) {
        super(context);
    }

    public DeleteConversationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DeleteConversationDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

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
        setContentView(R.layout.dialog_delete_conversation);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // Passing this compiles because BaseDialog is a View.OnClickListener, so both taps end in
        // onClick below.
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_yes) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
        // Runs after onConfirm, so the listener still sees the dialog open; a tap on no reaches
        // only this line.
        cancel();
    }


    /**
     * A class rather than an interface: onConfirm does nothing by default, so callers override
     * only it.
     */
    public static class ConfirmListener {
        public void onConfirm() {

        }
    }

}
