/*
 * Shows a single-choice list of age brackets and reports the pick through a listener. initViews
 * binds the cancel view and five bracket views, and initListeners routes all their clicks to
 * onClick. onClick maps the clicked id to a code and a label, calls the listener if one is set,
 * then dismisses. Every click closes the dialog, so there is no separate confirm step.
 */
package com.bratetix.commonapp.module.search.dialog;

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
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class AgeDialog extends BaseDialog {

    public AgeDialog(@NonNull Context context) {
        super(context);
    }

    public AgeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected AgeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private TextView cancelView;
    private TextView age18To20View;
    private TextView age20To24View;
    private TextView age24To28View;
    private TextView age28To35View;
    private TextView age35AboveView;

    /**
     * Optional; when null, clicks still dismiss the dialog but nothing is reported.
     */
    private AgeSelectedListener listener;

    /**
     * Can be called before or after showing, because onClick reads this field at click time.
     */
    public void setListener(AgeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        age18To20View = (TextView) findViewById(R.id.tv_18_20);
        age20To24View = (TextView) findViewById(R.id.tv_20_24);
        age24To28View = (TextView) findViewById(R.id.tv_24_28);
        age28To35View = (TextView) findViewById(R.id.tv_28_35);
        age35AboveView = (TextView) findViewById(R.id.tv_35above);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(0.8f, 0, Gravity.BOTTOM);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_search_age);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // Each bound view is wired to this dialog, so initViews must already have filled these
        // fields, or these calls throw NullPointerException.
        cancelView.setOnClickListener(this);
        age18To20View.setOnClickListener(this);
        age20To24View.setOnClickListener(this);
        age24To28View.setOnClickListener(this);
        age28To35View.setOnClickListener(this);
        age35AboveView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case sends a numeric code as the value and the bracket text as the label; for
        // example, the 24-28 view sends "3" and "24-28".
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    // Cancel still notifies, with an empty value and label, so the caller can
                    // treat it as clearing the age filter.
                    listener.onSelected("","");
                }
                break;
            case R.id.tv_18_20:
                if (listener != null) {
                    listener.onSelected("1","18-20");
                }
                break;
            case R.id.tv_20_24:
                if (listener != null) {
                    listener.onSelected("2","20-24");
                }
                break;
            case R.id.tv_24_28:
                if (listener != null) {
                    listener.onSelected("3","24-28");
                }
                break;
            case R.id.tv_28_35:
                if (listener != null) {
                    listener.onSelected("4","28-35");
                }
                break;
            case R.id.tv_35above:
                if (listener != null) {
                    listener.onSelected("5","35以上");
                }
                break;
        }
        // Runs after every branch, including an id not listed, so the dialog closes on any click.
        cancel();
    }


    /**
     * A concrete class with a no-op method, so callers subclass it and override only onSelected.
     */
    public static class AgeSelectedListener {
        public void onSelected(String value,String text) {

        }
    }
}
