/*
 * Lets the user toggle option views and, on confirm, reports the texts of the selected ones as a
 * comma-separated string. Clicks on any registered view other than cancel and confirm flip that
 * view's selected state. submit reads singleView, dateView and friendView in that order to build
 * the result. Cancel closes without notifying.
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

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import lib.util.StringUtil;

public class EmotionDialog extends BaseDialog {

    public EmotionDialog(@NonNull Context context) {
        super(context);
    }

    public EmotionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected EmotionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private TextView cancelView, confirmView, allView;
    private TextView singleView, dateView, friendView;
    private EmotionListener listener;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_ok);
        allView = (TextView) findViewById(R.id.tv_all);
        singleView = (TextView) findViewById(R.id.tv_danshen);
        dateView = (TextView) findViewById(R.id.tv_yuehui);
        friendView = (TextView) findViewById(R.id.tv_nanyou);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(1.0f, 0, Gravity.BOTTOM);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_emotion_selections);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        allView.setOnClickListener(this);
        singleView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        friendView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                cancel();
                break;
            case R.id.tv_ok:
                // The listener is notified before the dialog is cancelled.
                submit();
                cancel();
                break;
            default:
                // The selection is kept on the view itself, and submit reads these flags.
                v.setSelected(!v.isSelected());
                break;
        }
    }

    /**
     * Starts null, but submit always assigns it before use.
     */
    private String selectedText;

    private void submit() {
        // Cleared first so that repeated confirms do not accumulate earlier text.
        selectedText = "";
        // Joined in field order, not click order. For example, selecting friendView and then
        // singleView yields singleView's text, a comma, then friendView's text.
        if (singleView.isSelected()) {
            selectedText += (StringUtil.isEmptyOrNull(selectedText) ? "" : ",") + singleView.getText().toString();
        }

        if (dateView.isSelected()) {
            selectedText += (StringUtil.isEmptyOrNull(selectedText) ? "" : ",") + dateView.getText().toString();
        }

        if (friendView.isSelected()) {
            selectedText += (StringUtil.isEmptyOrNull(selectedText) ? "" : ",") + friendView.getText().toString();
        }

        if (listener != null) {
            // Receives an empty string when none of the three options is selected.
            listener.onSelected(selectedText);
        }
    }

    public void setListener(EmotionListener listener) {
        this.listener = listener;
    }

    /**
     * A no-op base class; callers override onSelected.
     */
    public static class EmotionListener {
        public void onSelected(String text) {

        }
    }
}
