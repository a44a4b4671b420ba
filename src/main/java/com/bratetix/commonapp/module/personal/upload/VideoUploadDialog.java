/*
 * A bottom dialog that offers recording a video or picking a local one. The dialog handles its own
 * clicks. It reports the choice to an optional SelectListener and then cancels itself for any of
 * the three buttons.
 */
package com.bratetix.commonapp.module.personal.upload;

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

/**
 * ClassName : VideoUploadDialog
 * Description : 选择上传视频
 */
public class VideoUploadDialog extends BaseDialog {
    private TextView tvCancel;
    private TextView tvLocalVideo;
    private TextView tvRecordVideo;

    /**
     * May stay null. Clicks then only close the dialog.
     */
    private SelectListener selectListener;

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public VideoUploadDialog(@NonNull Context context) {
        super(context);
    }

    protected VideoUploadDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public VideoUploadDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvRecordVideo = (TextView) findViewById(R.id.tv_record_video);
        tvLocalVideo = (TextView) findViewById(R.id.tv_local_video);
    }

    @Override
    protected void afterViews(Bundle savedInstanceState) {
        super.afterViews(savedInstanceState);
        // Places the window at the bottom of the screen once the views exist.
        setWindowParams(0.8f, 0f, Gravity.BOTTOM);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_select_video_upload);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // The dialog itself is the click handler, so every button goes through onClick.
        tvCancel.setOnClickListener(this);
        tvLocalVideo.setOnClickListener(this);
        tvRecordVideo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_local_video) {
            if (selectListener != null) {
                selectListener.onLocalVideo();
            }
        } else if (id == R.id.tv_record_video) {
            if (selectListener != null) {
                selectListener.onRecordVideo();
            }
        }
        cancel();
    }

    /**
     * Both methods have empty bodies, so a caller overrides just the choice it cares about.
     */
    public static class SelectListener {
        /**
         * 去录制
         */
        public void onRecordVideo() {

        }

        /**
         * 选择本地上传
         */
        public void onLocalVideo() {

        }
    }
}
