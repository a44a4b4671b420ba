/*
 * Shows a bottom-anchored choice between recording a new video and picking a local one, plus a
 * cancel button. The window width comes from the root layout's width-scale attribute when it has
 * one, and is 0.8 otherwise. Tapping either option calls the optional listener and then cancels
 * the dialog. The cancel button, or any other click routed here, only cancels.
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

public class VideoTypeDialog extends BaseDialog {
    private TextView cancelView;
    private TextView takeVideoView;
    private TextView localVideoView;
    private AttrConstraintLayout parentLayout;

    public VideoTypeDialog(@NonNull Context context) {
        super(context);
    }

    public VideoTypeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected VideoTypeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Stays null unless setListener() is called; each callback is guarded.
     */
    private VideoTypeListener listener;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        cancelView = findViewById(R.id.tv_cancel);
        takeVideoView = findViewById(R.id.tv_take_video);
        localVideoView = findViewById(R.id.tv_local_video);
        parentLayout = findViewById(R.id.parentCL);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // Falls back to 0.8 when the root layout was not found or declares no width scale. For
        // example, a declared scale of 0.9 gives setWindowSize(0.9f, 0.0f, Gravity.BOTTOM).
        if (parentLayout != null && parentLayout.getAttrs().hasWidthScale()) {
            float percent = parentLayout.getAttrs().getWidthScale();
            setWindowSize(percent, 0.0f, Gravity.BOTTOM);
        } else {
            setWindowSize(0.8f, 0.0f, Gravity.BOTTOM);
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_video_type);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // No null checks here, so the layout must contain all three ids or registering the handler
        // throws.
        cancelView.setOnClickListener(this);
        localVideoView.setOnClickListener(this);
        takeVideoView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The cancel button has no case of its own; it relies on the cancel() call below.
        switch (v.getId()) {
            case R.id.tv_local_video:
                if (listener != null) {
                    listener.onLocalVideo();
                }
                break;
            case R.id.tv_take_video:
                if (listener != null) {
                    listener.onTakeVideo();
                }
                break;
        }
        cancel();
    }

    @Override
    protected void afterViewInit(Bundle savedInstanceState) {

    }


    /**
     * Both callbacks are empty by default, so a caller overrides only the one it needs.
     */
    public static class VideoTypeListener {
        public void onTakeVideo() {

        }

        public void onLocalVideo() {

        }

    }

    public void setListener(VideoTypeListener listener) {
        this.listener = listener;
    }
}
