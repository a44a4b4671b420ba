/*
 * Shows a centered dialog laid out by dialog_room_shouhutip, with a tip text and yes/no buttons.
 * Callers can supply the text before or after the views exist: setTip always stores it in the tip
 * field, and initData replays that field into tv_tip. Both buttons send clicks to onClick, which
 * fires onConfirm only for tv_yes and then cancels the dialog either way.
 */
package com.bratetix.commonapp.module.room.dialog.confirm;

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

import lib.util.StringUtil;

public class ProtectTipDialog extends BaseDialog {

    private TextView yesButton;
    private TextView noButton;
    private TextView tipView;

    /**
     * Public so it can be assigned directly before showing; initData then pushes it to tipView.
     */
    public String tip;
    private Callback2 callback;

    public ProtectTipDialog(@NonNull Context context) {
        super(context);
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Replays whatever tip was stored before this point, whether by setTip or by a direct
        // write to the field.
        setTip(tip);
    }

    public void setTip(String tip) {
        this.tip = tip;
        // When StringUtil reports the text as empty or null, tipView keeps whatever it already
        // shows, but the field still takes the new value.
        if (!StringUtil.isEmptyOrNull(tip)) {
            // tipView is null until findViews has run, so an early call only records the text for
            // initData to apply.
            if (tipView != null) {
                tipView.setText(tip);
            }
        }
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        yesButton = findViewById(R.id.tv_yes);
        noButton = findViewById(R.id.tv_no);
        tipView = findViewById(R.id.tv_tip);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(0.8f, 0.0f, Gravity.CENTER);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_room_shouhutip);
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
        // Only tv_yes has a case, so the callback is reached only for that button.
        switch (v.getId()) {
            case R.id.tv_yes:
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
        }
        // tv_no has no case, so tapping it just cancels the dialog without notifying the callback.
        cancel();
    }

    /**
     * Empty default; override onConfirm to act on the yes button.
     */
    public static class Callback2 {
        public void onConfirm() {

        }
    }

    public ProtectTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ProtectTipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
