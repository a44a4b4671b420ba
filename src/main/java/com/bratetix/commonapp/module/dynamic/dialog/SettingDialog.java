/*
 * Bottom dialog with one option row and one cancel row. The option text can be set before or after
 * the views exist: setTitleText stores it and bindViews reapplies it. Choosing the option calls
 * the listener, and a tap on either row then cancels the dialog.
 */
package com.bratetix.commonapp.module.dynamic.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

/**
 * Bottom sheet with one option (its text set by setTitleText) and a cancel row; choosing the
 * option tells the listener.
 */
public class SettingDialog extends BaseDialog {
    private TextView optionView;
    private TextView cancelView;
    /**
     * Kept so that text set before bindViews is not lost.
     */
    private String titleText;
    private DynamicInitTask listener;

    public SettingDialog(@NonNull Context context) {
        super(context);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        // Before bindViews the view is still null, so the text is only stored.
        if (optionView != null) {
            optionView.setText(titleText);
        }
    }

    public void setListener(DynamicInitTask listener) {
        this.listener = listener;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        optionView = findViewById(R.id.tv_option);
        cancelView = findViewById(R.id.tv_cancel);
        // Applies any text handed in before the views existed.
        setTitleText(titleText);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        this.setWindowLayout(1f, 0, Gravity.BOTTOM);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_setting_option);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        optionView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_option && listener != null) {
            listener.onOption();
        }
        // This is cancel rather than dismiss, so a cancel listener also runs, both for the option
        // and for the cancel row.
        cancel();
    }

    /**
     * Told when the option was chosen.
     */
    public static class DynamicInitTask {
        public void onOption() {
        }
    }
}
