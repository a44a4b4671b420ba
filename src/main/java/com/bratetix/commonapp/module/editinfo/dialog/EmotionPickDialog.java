/*
 * Presents up to four tappable text options in a bottom-anchored dialog and reports the text of
 * the tapped option to an OnEmotionSelectedListener before closing. No data is loaded; the strings
 * come straight from the layout's text views.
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
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class EmotionPickDialog extends BaseDialog {

    private TextView secretView;
    private TextView singleView;
    private TextView loveView;
    private TextView yuehuiView;

    private OnEmotionSelectedListener listener;

    public EmotionPickDialog(@NonNull Context context) {
        super(context);
    }


    protected EmotionPickDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public EmotionPickDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        secretView = findViewById(R.id.tv_secret);
        singleView = findViewById(R.id.tv_single);
        loveView = findViewById(R.id.tv_love);
        yuehuiView = findViewById(R.id.tv_yuehui);
    }

    @Override
    protected void startEnterAnimation(Bundle savedInstanceState) {
        super.startEnterAnimation(savedInstanceState);
        setWindowParams(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_emotion);
    }

    /**
     * The first two views must exist in the layout; the other two are optional and get click
     * handling only when found.
     */
    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        secretView.setOnClickListener(this);
        singleView.setOnClickListener(this);
        if (loveView != null) {
            loveView.setOnClickListener(this);
        }
        if (yuehuiView != null) {
            yuehuiView.setOnClickListener(this);
        }
    }

    /**
     * There is nothing to load, since every option is fixed text in the layout.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Each case reads the text of the view that was tapped, so the caller receives the visible
     * label, not an id. A click from a view not listed here, or with no listener set, only closes
     * the dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_secret:
                if (listener != null) {
                    listener.onEmotionSelected(secretView.getText().toString());
                }
                break;
            case R.id.tv_single:
                if (listener != null) {
                    listener.onEmotionSelected(singleView.getText().toString());
                }
                break;
            case R.id.tv_love:
                if (listener != null) {
                    listener.onEmotionSelected(loveView.getText().toString());
                }
                break;
            case R.id.tv_yuehui:
                if (listener != null) {
                    listener.onEmotionSelected(yuehuiView.getText().toString());
                }
                break;
        }
        cancel();
    }


    /**
     * Receives the label text exactly as the layout shows it.
     */
    public interface OnEmotionSelectedListener {
        void onEmotionSelected(String name);
    }

    public void setOnEmotionSelectedListener(OnEmotionSelectedListener listener) {
        this.listener = listener;
    }
}
