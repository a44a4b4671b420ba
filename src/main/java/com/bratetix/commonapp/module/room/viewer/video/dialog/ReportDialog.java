/*
 * A confirm dialog for reporting a video, offering three checkable options. BaseDialog's hooks set
 * the layout, find the views, size the window and attach the yes and no buttons to onClick.
 * initListeners relies on yesView and noView already being assigned by findViews. On yes, the
 * labels of the checked options are sent to the ReportListener, and every click that reaches
 * onClick closes the dialog.
 */
package com.bratetix.commonapp.module.room.viewer.video.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class ReportDialog extends BaseDialog {
    private TextView yesView;
    private TextView noView;
    private CheckBox option1Check;
    private CheckBox option2Check;
    private CheckBox option3Check;
    private TextView option1Text;
    private TextView option2Text;
    private TextView option3Text;
    private ReportListener listener;

    public ReportDialog(@NonNull Context context) {
        super(context);
    }

    public ReportDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ReportDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    protected void afterViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        // Only the two buttons receive click handlers; the checkboxes and their labels are read
        // only when yes is pressed.
        yesView = findViewById(R.id.tv_yes);
        noView = findViewById(R.id.tv_no);

        option1Check = findViewById(R.id.cb_op1);
        option1Text = findViewById(R.id.tv_op1);

        option2Check = findViewById(R.id.cb_op2);
        option2Text = findViewById(R.id.tv_op2);

        option3Check = findViewById(R.id.cb_op3);
        option3Text = findViewById(R.id.tv_op3);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setWindowSize(0.8f, 0f, Gravity.CENTER);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_report_video);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
    }

    /**
     * super.onClick runs first. Labels are collected only for the yes button with a listener set,
     * and cancel runs for yes and for no alike.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_yes) {
            if (listener != null) {
                // Labels of checked options are joined in the order 1, 2, 3 with no separator.
                // With options 1 and 3 checked and the texts "A" and "C", the reason is "AC". When
                // nothing is checked the empty string is still submitted.
                String checkedLabels = "";
                if (option1Check != null && option1Text != null) {
                    if (option1Check.isChecked()) {
                        checkedLabels += option1Text.getText().toString();
                    }
                }
                if (option2Check != null && option2Text != null) {
                    if (option2Check.isChecked()) {
                        checkedLabels += option2Text.getText().toString();
                    }
                }
                if (option3Check != null && option3Text != null) {
                    if (option3Check.isChecked()) {
                        checkedLabels += option3Text.getText().toString();
                    }
                }

                listener.onReportSubmit(checkedLabels);
            }
        }
        cancel();
    }

    /**
     * ReportListener is a concrete class whose onReportSubmit does nothing, so callers subclass it
     * and override that method.
     */
    public static class ReportListener {
        public void onReportSubmit(String reason) {
        }
    }
}
