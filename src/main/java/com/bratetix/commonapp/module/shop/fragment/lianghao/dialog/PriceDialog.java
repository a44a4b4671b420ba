/*
 * Builds a full-width dialog at the bottom of the screen in code, with one centred row for each
 * entry in names. Each row carries the value at the same index. Tapping a row passes that value to
 * the listener and dismisses the dialog. Every dismissal, whether from a tap or not, then calls
 * the listener's onDismiss, so a tap yields onValueSelected followed by onDismiss.
 */
package com.bratetix.commonapp.module.shop.fragment.lianghao.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonbase.dialog.base.BaseDialog;

/**
 * Choice of the price range of the pretty numbers listed (SizeDialog, their length, is the same list). Each row is one choice; picking one hands its value to the listener and closes the dialog.
 */
public class PriceDialog extends BaseDialog {

    public interface OnPriceSelectListener {
        void onValueSelected(String titleValue);

        void onDismiss();
    }

    /**
     * Paired with values by index. Rows are made only for names, so values must be at least as
     * long as names, or building the layout throws.
     */
    private final String[] names;
    private final String[] values;
    private OnPriceSelectListener listener;

    public PriceDialog(Context context, String[] names, String[] values) {
        super(context);
        this.names = names;
        this.values = values;
    }

    public void setListener(OnPriceSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Converts 14 dp to pixels for every side of each row. At a density of 3.0 that is 42 px.
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < names.length; i++) {
            // Copied into a final local so each row's click listener keeps its own value rather
            // than the loop's last one.
            final String value = values[i];
            TextView row = new TextView(getContext());
            row.setText(names[i]);
            row.setGravity(Gravity.CENTER);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onValueSelected(value);
                    }
                    dismiss();
                }
            });
            root.addView(row);
        }
        setContentView(root);
        // Runs for any dismissal: after a tap, or when the dialog is closed in another way.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    @Override
    protected void onInitWindow(Bundle savedInstanceState) {
        super.onInitWindow(savedInstanceState);
        setWindowLayout(1f, 0f, Gravity.BOTTOM);
    }
}
