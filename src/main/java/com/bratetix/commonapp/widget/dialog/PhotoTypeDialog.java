/*
 * Offers a choice between camera and gallery in a dialog docked at the bottom. Its width comes
 * from the root layout's width-scale attribute when that attribute is set. All three buttons close
 * the dialog, and camera and gallery first call the matching listener method. The listener is
 * optional, and its class has empty defaults, so callers override only what they need.
 */
package com.bratetix.commonapp.widget.dialog;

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

public class PhotoTypeDialog extends BaseDialog {

    private TextView cancelView;
    private TextView cameraView;
    private TextView dcimView;
    private OnPhotoTypeListener listener;
    private AttrConstraintLayout parentLayout;

    public PhotoTypeDialog(@NonNull Context context) {
        super(context);
    }

    public PhotoTypeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected PhotoTypeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    public void setListener(OnPhotoTypeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cameraView = (TextView) findViewById(R.id.tv_camera);
        dcimView = (TextView) findViewById(R.id.tv_dcim);
        parentLayout = (AttrConstraintLayout) findViewById(R.id.parentCL);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // Falls back to 0.8 of the width when the root layout was not found or declares no width
        // scale. The attribute is used only if initViews has already filled parentLayout.
        if (parentLayout == null || !parentLayout.getAttrs().hasWidthScale()) {
            setWindowSize(0.8f, 0, Gravity.BOTTOM);
        } else {
            setWindowSize(parentLayout.getAttrs().getWidthScale(), 0, Gravity.BOTTOM);
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_photo_type);
    }

    @Override
    protected void initViewListeners(Bundle savedInstanceState) {
        super.initViewListeners(savedInstanceState);
        // There are no null checks here, so the layout must contain all three buttons.
        cancelView.setOnClickListener(this);
        dcimView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
    }

    /**
     * super.onClick is not called. The cancel() at the end runs for every click, so the cancel
     * button needs no branch of its own.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_camera) {
            if (listener != null) {
                listener.onCamera();
            }
        } else if (id == R.id.tv_dcim) {
            if (listener != null) {
                listener.onDcim();
            }
        }
        cancel();
    }

    /**
     * Both methods default to doing nothing, so callers override only the choice they handle.
     */
    public static class OnPhotoTypeListener {

        public void onCamera() {
        }

        public void onDcim() {

        }
    }

}
