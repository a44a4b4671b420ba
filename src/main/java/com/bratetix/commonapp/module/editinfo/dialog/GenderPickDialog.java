/*
 * Lets the user pick one of two genders from a bottom-anchored dialog, reports both a code and the
 * tapped view's label through OnGenderSelectedListener, and then closes. The window width comes
 * from the root layout's width-scale attribute when that attribute is present.
 */
package com.bratetix.commonapp.module.editinfo.dialog;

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

public class GenderPickDialog extends BaseDialog {

    private TextView cancelView;
    private TextView boyView;
    private TextView girlView;
    private AttrConstraintLayout layoutView;


    private OnGenderSelectedListener listener;

    public GenderPickDialog(@NonNull Context context) {
        super(context);
    }

    protected GenderPickDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public GenderPickDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        cancelView = findViewById(R.id.tv_cancel);
        boyView = findViewById(R.id.tv_boy);
        girlView = findViewById(R.id.tv_girl);
        layoutView = findViewById(R.id.parentCL);
    }

    /**
     * Uses the width scale declared on the root AttrConstraintLayout when present; with no such
     * layout or attribute, the first factor falls back to 0.8.
     */
    @Override
    protected void startEnterAnimation(Bundle savedInstanceState) {
        super.startEnterAnimation(savedInstanceState);
        if (layoutView != null && layoutView.getAttrs().hasWidthScale()) {
            setWindowParams(layoutView.getAttrs().getWidthScale(), 0.0f, Gravity.BOTTOM);
        } else {
            setWindowParams(0.8f, 0.0f, Gravity.BOTTOM);
        }
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_gender);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // All three views are used without null checks, so the layout must contain them.
        cancelView.setOnClickListener(this);
        boyView.setOnClickListener(this);
        girlView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * tv_girl sends value "0" and tv_boy sends "1", each followed by the view's text, in that
     * order. The cancel view has no case, so a tap on it, like any other click, just closes the
     * dialog. super.onClick is not called here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_girl:
                if (listener != null) {
                    listener.onValueSelected("0");
                    listener.onNameSelected(girlView.getText().toString());
                }
                break;
            case R.id.tv_boy:
                if (listener != null) {
                    listener.onValueSelected("1");
                    listener.onNameSelected(boyView.getText().toString());
                }
                break;
        }
        cancel();
    }


    /**
     * A class with empty methods rather than an interface, so callers override only the callback
     * they use.
     */
    public static class OnGenderSelectedListener {

        public void onValueSelected(String value) {

        }

        public void onNameSelected(String name) {

        }
    }

    public void setOnGenderSelectedListener(OnGenderSelectedListener listener) {
        this.listener = listener;
    }
}
