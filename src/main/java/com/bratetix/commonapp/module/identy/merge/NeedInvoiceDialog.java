/*
 * Shows a bottom-anchored dialog that asks whether an invoice is needed, with yes, no and cancel
 * choices. BaseDialog's hooks set the layout, look up the three text buttons and the root layout,
 * size the window, and make this dialog the click listener of each button. A click on yes or no
 * reports a key of "1" or "0" to the optional listener, followed by that button's visible text.
 * Every click handled here, including cancel, then closes the dialog.
 */
package com.bratetix.commonapp.module.identy.merge;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.layout.AttrConstraintLayout;
import com.bratetix.commonbase.dialog.base.BaseDialog;

/**
 * 弹出选择是否需要开发票的提示框
 */
public class NeedInvoiceDialog extends BaseDialog {

    private TextView cancelText;
    private TextView yesText;
    private TextView noText;
    private AttrConstraintLayout parentLayout;

    /**
     * May stay null, in which case yes and no still close the dialog but report nothing.
     */
    private InvoiceChoiceListener listener;

    public void setListener(InvoiceChoiceListener listener) {
        this.listener = listener;
    }

    public NeedInvoiceDialog(@NonNull Context context) {
        super(context);
    }

    public NeedInvoiceDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected NeedInvoiceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        yesText = (TextView) findViewById(R.id.tv_yes);
        noText = (TextView) findViewById(R.id.tv_no);
        parentLayout = (AttrConstraintLayout) findViewById(R.id.parentCL);
    }

    @Override
    protected void afterFindViews(Bundle savedInstanceState) {
        super.afterFindViews(savedInstanceState);
        // The width ratio comes from the root layout's attribute when it has one; otherwise the
        // window takes 0.8 of the width. In both cases it is anchored at the bottom.
        if (parentLayout != null && parentLayout.getAttrs().hasWidthScale()) {
            initWindowSize(parentLayout.getAttrs().getWidthScale(), 0.0f, Gravity.BOTTOM);
        } else {
            initWindowSize(0.8f, 0.0f, Gravity.BOTTOM);
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_need_invoice);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        cancelText.setOnClickListener(this);
        yesText.setOnClickListener(this);
        noText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yes:
                if (listener != null) {
                    // The key is delivered before the text, so a listener that uses both receives
                    // them in that order.
                    listener.onChoice("1");
                    listener.onChoiceText(yesText.getText().toString());
                }
                break;
            case R.id.tv_no:
                if (listener != null) {
                    listener.onChoice("0");
                    listener.onChoiceText(noText.getText().toString());
                }
                break;
        }
        // Runs after the switch, so cancel and any other handled click close the dialog without
        // notifying the listener.
        this.cancel();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Both callbacks have empty defaults, so a caller overrides only the one it needs.
     */
    public static class InvoiceChoiceListener {
        public void onChoice(String key) {

        }

        public void onChoiceText(String value) {

        }
    }
}
