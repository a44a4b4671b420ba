/*
 * Bottom-anchored dialog with a save-voice button and a cancel button. BaseDialog drives it
 * through the same hooks as the other dialogs here. Any click closes it, and only the save button
 * notifies the listener, before closing.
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

public class SaveVoiceDialog extends BaseDialog {

    private TextView cancelButton;
    private TextView saveVoiceButton;
    /**
     * Optional. When unset, tapping save only closes the dialog.
     */
    private SaveVoiceListener listener;

    public SaveVoiceDialog(@NonNull Context context) {
        super(context);
    }

    public SaveVoiceDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected SaveVoiceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setListener(SaveVoiceListener listener) {
        this.listener = listener;
    }

    @Override
    protected void findViews(Bundle bundle) {

        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        saveVoiceButton = (TextView) findViewById(R.id.tv_save_voice);
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void setupWindow(Bundle bundle) {
        super.setupWindow(bundle);
        setWindowParams(0.8f, 0f, Gravity.BOTTOM);
    }

    @Override
    protected void setContent(Bundle bundle) {
        setContentView(R.layout.dialog_save_voice);
    }

    @Override
    protected void setListeners(Bundle bundle) {
        super.setListeners(bundle);
        // onClick handles both buttons, so findViews must have set these fields.
        cancelButton.setOnClickListener(this);
        saveVoiceButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only tv_save_voice calls the listener; tv_cancel has no case and just reaches cancel().
        switch (id) {
            case R.id.tv_save_voice:
                if (listener != null) {
                    listener.onSaveVoice();
                }
                break;
        }
        cancel();
    }

    /**
     * A class with a no-op default; callers override onSaveVoice.
     */
    public static class SaveVoiceListener {
        public void onSaveVoice() {

        }
    }

}
