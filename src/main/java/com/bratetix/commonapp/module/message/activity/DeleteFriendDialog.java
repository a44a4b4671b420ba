/*
 * Asks the user to confirm deleting a friend in a centered dialog built from dialog_delete_friend,
 * wired the same way as DeleteConversationDialog. bindViews finds the yes and no views that
 * bindListeners then uses, so it has to run first. Either button closes the dialog, and yes first
 * calls the listener set through setListener.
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

public class DeleteFriendDialog extends BaseDialog {
    private TextView yesView;
    private TextView noView;
    /**
     * May be left null; then confirming only closes the dialog.
     */
    private ConfirmListener listener;

    public DeleteFriendDialog(@NonNull Context context) {
        super(context);
    }

    public DeleteFriendDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DeleteFriendDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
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
        setContentView(R.layout.dialog_delete_friend);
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
        // Any click other than tv_yes skips the listener and only closes the dialog.
        if (v.getId() == R.id.tv_yes) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
        cancel();
    }


    /**
     * A separate nested type from DeleteConversationDialog.ConfirmListener, so a listener written
     * for one dialog cannot be passed to the other; the default onConfirm is empty.
     */
    public static class ConfirmListener {
        public void onConfirm() {

        }
    }

}
