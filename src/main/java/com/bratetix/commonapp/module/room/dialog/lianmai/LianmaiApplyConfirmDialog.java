/*
 * Shows a centered confirmation dialog laid out by dialog_lianmaiapply_confirm, with tv_yes and
 * tv_no buttons. Both buttons send clicks to onClick. onClick calls Callback2.onConfirm only for
 * tv_yes, then cancels the dialog whichever button was pressed.
 */
package com.bratetix.commonapp.module.room.dialog.lianmai;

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

public class LianmaiApplyConfirmDialog extends BaseDialog {

    private TextView yesButton;
    private TextView noButton;

    /**
     * May be null; confirming then just closes the dialog.
     */
    private Callback2 callback;

    public LianmaiApplyConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        yesButton = findViewById(R.id.tv_yes);
        noButton = findViewById(R.id.tv_no);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // Uses the same window values and centered gravity as ProtectTipDialog.
        setWindowParams(0.8f, 0.0f, Gravity.CENTER);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_lianmaiapply_confirm);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only tv_yes is matched, so the callback fires for that id alone.
        switch (v.getId()) {
            case R.id.tv_yes:
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
        }
        // Reached after every click, so tv_no dismisses without any callback.
        cancel();
    }

    /**
     * Empty default, so a caller overrides onConfirm only if it needs to react.
     */
    public static class Callback2 {
        public void onConfirm() {

        }
    }

    public LianmaiApplyConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LianmaiApplyConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
