/*
 * Centred yes/no prompt: tapping yes tells the listener, if one is set, and a tap on either button
 * closes the dialog.
 */
package com.bratetix.commonapp.module.dynamic.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

/**
 * Asks whether to delete a post.
 */
public class DeleteDialog extends BaseDialog {
    /**
     * Optional; when null, confirming only closes the dialog.
     */
    private DialogListener listener;

    public DeleteDialog(Context context) {
        super(context);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_dynamic_delete);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        findViewById(R.id.tv_yes).setOnClickListener(this);
        findViewById(R.id.tv_no).setOnClickListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initWindow(0.8f, 0, Gravity.CENTER);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the yes button confirms; the no button falls straight through to the dismiss below.
        if (v.getId() == R.id.tv_yes && listener != null) {
            listener.onConfirm();
        }
        // Runs for both buttons, so the dialog closes after the listener returns.
        dismiss();
    }

    public static class DialogListener {
        public void onConfirm() {
        }
    }
}
