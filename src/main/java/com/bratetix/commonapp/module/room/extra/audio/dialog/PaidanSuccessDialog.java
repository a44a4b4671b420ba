/*
 * Centred dialog that only shows the dialog_paidan_success layout, with no views, listeners or
 * extras of its own.
 */
package com.bratetix.commonapp.module.room.extra.audio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class PaidanSuccessDialog extends BaseDialog {

    /**
     * Nothing to bind, since the class reads no views from its layout.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initExtra(Bundle savedInstanceState) {

    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // Gravity.CENTER places the dialog in the middle of the window.
        initWindowParams(0, 0, Gravity.CENTER);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_paidan_success);
    }

    /**
     * The constructors only pass their arguments on to BaseDialog.
     */
    public PaidanSuccessDialog(@NonNull Context context) {
        super(context);
    }

    public PaidanSuccessDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PaidanSuccessDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
