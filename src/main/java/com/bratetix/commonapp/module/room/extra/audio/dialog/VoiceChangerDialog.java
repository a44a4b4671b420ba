/*
 * Bottom dialog with six voice options that shows one of them selected at a time. Each click
 * clears every option's selection, marks the clicked one, stores its role number in a shared
 * VoiceChangerParam and passes that param to the callback. The dialog stays open after a choice,
 * so several changes can be reported in a row.
 */
package com.bratetix.commonapp.module.room.extra.audio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class VoiceChangerDialog extends BaseDialog {

    private TextView originalText;
    private TextView oldBoyText;
    private TextView littleBoyText;
    private TextView littleGirlText;
    private TextView bajieText;
    private TextView konglingText;
    private VoiceChangerCallback callback;
    /**
     * Created on the first click and then reused, so the callback receives the same instance each
     * time with only role changed.
     */
    private VoiceChangerParam param;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        originalText = findViewById(R.id.tv_orignal);
        oldBoyText = findViewById(R.id.tv_oldboy);
        littleBoyText = findViewById(R.id.tv_littleboy);

        littleGirlText = findViewById(R.id.tv_littlegirl);
        bajieText = findViewById(R.id.tv_bajie);
        konglingText = findViewById(R.id.tv_kongling);
    }

    @Override
    protected void initExtra(Bundle savedInstanceState) {

    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // Anchors the dialog at the bottom of the window.
        initWindowParams(1, 0, Gravity.BOTTOM);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_voice_changer);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        originalText.setOnClickListener(this);
        oldBoyText.setOnClickListener(this);
        littleBoyText.setOnClickListener(this);
        littleGirlText.setOnClickListener(this);
        bajieText.setOnClickListener(this);
        konglingText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (param == null) {
            param = new VoiceChangerParam();
        }
        // Clearing all six first keeps at most one selected. An id that matches no case leaves all
        // six deselected and still reports the previous role.
        originalText.setSelected(false);
        oldBoyText.setSelected(false);
        littleBoyText.setSelected(false);
        littleGirlText.setSelected(false);
        bajieText.setSelected(false);
        konglingText.setSelected(false);
        switch (v.getId()) {
            case R.id.tv_orignal:
                // Roles follow the option order: original 0, oldboy 1, littleboy 2, littlegirl 3,
                // bajie 4, kongling 5.
                param.role = 0;
                originalText.setSelected(true);
                break;
            case R.id.tv_oldboy:
                param.role = 1;
                oldBoyText.setSelected(true);
                break;
            case R.id.tv_littleboy:
                param.role = 2;
                littleBoyText.setSelected(true);
                break;
            case R.id.tv_littlegirl:
                param.role = 3;
                littleGirlText.setSelected(true);
                break;
            case R.id.tv_bajie:
                param.role = 4;
                bajieText.setSelected(true);
                break;
            case R.id.tv_kongling:
                param.role = 5;
                konglingText.setSelected(true);
                break;
        }
        // With no callback set, a click only changes the selection state of the views.
        if (callback != null) {
            callback.onVoiceChanged(param);
        }
    }

    public void setCallback(VoiceChangerCallback callback) {
        this.callback = callback;
    }

    /**
     * The method is an empty default, so callers override just onVoiceChanged.
     */
    public static class VoiceChangerCallback {
        public void onVoiceChanged(VoiceChangerParam param) {

        }
    }

    public VoiceChangerDialog(@NonNull Context context) {
        super(context);
    }

    public VoiceChangerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected VoiceChangerDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
