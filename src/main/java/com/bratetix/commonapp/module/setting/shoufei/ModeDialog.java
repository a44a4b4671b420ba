/*
 * A dialog placed at the bottom that offers two modes. Tapping tv_show reports "2" and tapping
 * tv_time reports "1" to the listener, if one is set. Every click handled here then cancels the
 * dialog, whichever view it came from.
 */
package com.bratetix.commonapp.module.setting.shoufei;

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

public class ModeDialog extends BaseDialog {

    private TextView showView;
    private TextView timeView;

    /**
     * May stay null, in which case a click just closes the dialog.
     */
    private ModeListener listener;


    public ModeDialog(@NonNull Context context) {
        super(context);
    }

    public ModeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ModeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setListener(ModeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        showView = findViewById(R.id.tv_show);
        timeView = findViewById(R.id.tv_time);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        placeWindow(1, 0, Gravity.BOTTOM);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_shoufei_mode);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        showView.setOnClickListener(this);
        timeView.setOnClickListener(this);
    }

    @Override
    protected void initOther(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_show:
                if (listener != null) {
                    listener.onModeSelected("2");
                }
                break;
            case R.id.tv_time:
                if (listener != null) {
                    listener.onModeSelected("1");
                }
                break;
        }
        // Cancelling comes after the listener call, so the activity has already switched mode when
        // the dialog closes.
        cancel();
    }

    /**
     * A plain class with an empty default rather than an interface, so a caller extends it and
     * overrides onModeSelected, as ModeChangeListener does.
     */
    public static class ModeListener {
        public void onModeSelected(String mode) {

        }
    }
}
