/*
 * Shows an 80%-wide centered confirm dialog with a message and yes and no buttons. Only the yes
 * button reaches the optional listener, and every click cancels the dialog. setTipText() stores
 * the text and writes it at once when the view exists. afterViewInit() writes the stored text
 * again, so text set before the views were found is still shown. A null or empty stored text
 * leaves the layout's default message.
 */
package com.bratetix.commonapp.widget.dialog.pay;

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

public class RoomChargeTipDialog extends BaseDialog {
    private TextView tipView;
    private TextView yesView;
    private TextView noView;
    private String tipText;

    public RoomChargeTipDialog(@NonNull Context context) {
        super(context);
    }

    public RoomChargeTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RoomChargeTipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Stays null unless setListener() is called; onConfirm() is guarded.
     */
    private RoomChargeTipListener listener;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        yesView = findViewById(R.id.tv_yes);
        noView = findViewById(R.id.tv_no);
        tipView = findViewById(R.id.tv_tip);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowSize(0.8f, 0.0f, Gravity.CENTER);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_tip_room_charge);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // No null checks here, so the layout must contain both button ids.
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The no button only dismisses, through cancel() below.
        switch (v.getId()) {
            case R.id.tv_yes:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
        cancel();
    }

    @Override
    protected void afterViewInit(Bundle savedInstanceState) {
        // Skipping empty text here keeps the layout's default message when no text was set.
        if (!StringUtil.isEmptyOrNull(tipText)) {
            setTipText(tipText);
        }
    }

    /**
     * onConfirm() is empty by default, so a caller overrides only what it needs.
     */
    public static class RoomChargeTipListener {
        public void onConfirm() {

        }

    }

    public void setListener(RoomChargeTipListener listener) {
        this.listener = listener;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        // Before the views are found this only stores the text; afterViewInit() then applies it.
        if (tipView != null) {
            tipView.setText(this.tipText);
        }
    }
}
