/*
 * Builds a payment-entry confirmation dialog entirely in code: a centred tip above Cancel and
 * Confirm buttons. The setLayout, initWindow, initListeners and initData hooks create, size, wire
 * and fill the views. setTip stores the text and writes it into the view only once tipView exists;
 * initData calls setTip again with the stored text. Cancel dismisses and then tells the listener.
 * Confirm reports PAY_MODE_ENTRY and leaves the dialog open.
 */
package com.bratetix.commonapp.module.room.dialog.paymode;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

/**
 * 付费房间进入提示：显示价格提示，取消或确认付费进入
 */
public class PayModeDialog extends BaseDialog {
    public static final int PAY_MODE_ENTRY = 1;//按次付费进入
    private TextView tipView;
    private TextView cancelView;
    private TextView confirmView;
    private String tip;
    private PayModeDialogListener listener;

    /**
     * Both callbacks do nothing by default, so a caller overrides only the ones it needs.
     */
    public static class PayModeDialogListener {
        public void onCancel() {
        }

        public void onPayModeConfirmed(int payMode) {
        }
    }

    public PayModeDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(PayModeDialogListener listener) {
        this.listener = listener;
    }

    public void setTip(String tip) {
        this.tip = tip;
        if (tipView != null) {
            tipView.setText(tip);
        }
    }

    /**
     * Converts dp to pixels using the display density and truncates. At density 2.75, dp(20) gives
     * 55 and dp(12) gives 33.
     */
    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.pay_mode_dialog_bg);
        root.setPadding(dp(20), dp(20), dp(20), dp(12));
        tipView = new TextView(getContext());
        tipView.setGravity(Gravity.CENTER);
        root.addView(tipView);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setPadding(0, dp(16), 0, 0);
        cancelView = new TextView(getContext());
        cancelView.setText(R.string.pay_mode_cancel);
        cancelView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 on both buttons splits the row in half; each button is 40 dp tall.
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, dp(40), 1));
        confirmView = new TextView(getContext());
        confirmView.setText(R.string.pay_mode_confirm);
        confirmView.setGravity(Gravity.CENTER);
        buttons.addView(confirmView, new LinearLayout.LayoutParams(0, dp(40), 1));
        root.addView(buttons);
        setContentView(root);
        // The back key cannot close it, so the user has to press one of the two buttons.
        setCancelable(false);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        setWindowParams(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTip(tip);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == cancelView) {
            // Dismissed before the callback, so onCancel runs with the dialog already closing.
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v == confirmView && listener != null) {
            listener.onPayModeConfirmed(PAY_MODE_ENTRY);
        }
    }
}
