/*
 * Centred prompt that the balance is too low, offering to charge. Yes calls the pay listener, if
 * one is set, and either button closes the dialog.
 */
package com.bratetix.commonapp.module.dynamic.shoufei;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

/**
 * Tells the user the balance is too low (to buy a post when fromBuy) and offers to charge.
 */
public class PayDialog extends BaseDialog {
    private TextView tipText;
    private PayListener listener;
    /**
     * Picks the buy-specific tip; false by default.
     */
    private boolean fromBuy;

    public PayDialog(Context context) {
        super(context);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_dynamic_pay);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        tipText = (TextView) findViewById(R.id.tv_tip);
        findViewById(R.id.tv_yes).setOnClickListener(this);
        findViewById(R.id.tv_no).setOnClickListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initWindow(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The tip is chosen at each start, so setFromBuy must be called before show; a later
        // change only shows on the next start.
        tipText.setText(fromBuy ? R.string.dynamic_pay_tip_buy : R.string.dynamic_pay_tip);
    }

    public void setPayListener(PayListener listener) {
        this.listener = listener;
    }

    public void setFromBuy(boolean fromBuy) {
        this.fromBuy = fromBuy;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only yes pays; no just closes the dialog.
        if (v.getId() == R.id.tv_yes && listener != null) {
            listener.onPay();
        }
        // Dismisses after the listener returns, for both buttons.
        dismiss();
    }

    public static class PayListener {
        public void onPay() {
        }
    }
}
