package com.bratetix.commonapp.income;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

/**
 * Bottom sheet of monthly income ranges. It reports the text of the chosen range and then closes.
 */
public class IncomeDialog extends BaseDialog {
    private static final int[] OPTION_IDS = {R.id.tv_income_1, R.id.tv_income_2, R.id.tv_income_3, R.id.tv_income_4, R.id.tv_income_5};

    private IncomeCallback listener;

    public IncomeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_income);
    }

    @Override
    protected void startEnterAnimation(Bundle savedInstanceState) {
        super.startEnterAnimation(savedInstanceState);
        setWindowParams(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        for (int id : OPTION_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel reports nothing; every click closes the dialog.
        if (v.getId() != R.id.tv_cancel && listener != null) {
            listener.onIncomeSelected(((TextView) v).getText().toString());
        }
        cancel();
    }

    public void setListener(IncomeCallback listener) {
        this.listener = listener;
    }

    /**
     * A class with an empty method, so callers override only what they need.
     */
    public static class IncomeCallback {
        public void onIncomeSelected(String income) {
        }
    }
}
