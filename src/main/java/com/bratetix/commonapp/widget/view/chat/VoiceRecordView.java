/*
 * Wraps a MediaRecorder that records microphone audio as AAC in an MPEG-4 file at a path the
 * caller gives, and reports each outcome to an optional RecordListener. startRecord releases any
 * earlier recorder and begins a new one. stopRecord measures the elapsed time and either hands the
 * file over or deletes it, and cancelRecord stops the recording and deletes the file. recorder,
 * path and startTime are shared by these calls, and a non-null recorder marks a recording in
 * progress. The selected state doubles as the cancel-mode look.
 */
package com.bratetix.commonapp.widget.view.chat;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.File;

/**
 * 录音：startRecord 开始录到给定文件，stopRecord 结束并交出文件，cancelRecord 放弃。
 * 结束时录音器出错(例如时间太短)回调 onRecordStop
 */
public class VoiceRecordView extends AppCompatTextView {
    private RecordListener listener;
    private MediaRecorder recorder;
    private String path;
    private long startTime;

    /**
     * Its methods are empty, so a listener overrides only the callbacks it needs.
     */
    public static class RecordListener {
        public void onReleaseToSend() {
        }

        public void onRecordStop(long time) {
        }

        public void onRecordFinished(String path, long time) {
        }

        public void onRecordReset() {
        }

        public void onRecordError() {
        }
    }

    public VoiceRecordView(Context context) {
        super(context);
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * 手指上滑到取消区域时为 true，按钮显示为选中状态
     */
    public void setCancelMode(boolean cancelMode) {
        setSelected(cancelMode);
    }

    public void startRecord(String path) {
        // Releasing any running recorder first keeps two recorders from holding the microphone at
        // once.
        release();
        this.path = path;
        setSelected(false);
        try {
            File file = new File(path);
            // Creates missing parent folders so the recorder can write the file. A bare file name
            // has no parent and skips this.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            recorder = new MediaRecorder();
            // Source, format, encoder and output file are set in the order MediaRecorder requires
            // before prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onReleaseToSend();
            }
        } catch (Exception e) {
            // Any failure in setup, prepare or start releases the recorder. recorder then stays
            // null, so a later stopRecord does nothing.
            release();
            if (listener != null) {
                listener.onRecordError();
            }
        }
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        // Elapsed milliseconds since a successful start. For example, a start at 10000 and a stop
        // at 11500 give 1500.
        long time = System.currentTimeMillis() - startTime;
        boolean ok = true;
        try {
            // MediaRecorder.stop throws when no valid audio was captured, such as when stop
            // follows start too closely. In that case the file is deleted and onRecordStop is
            // reported instead of onRecordFinished.
            recorder.stop();
        } catch (Exception e) {
            ok = false;
        }
        release();
        if (!ok) {
            new File(path).delete();
        }
        if (listener != null) {
            if (ok) {
                listener.onRecordFinished(path, time);
            } else {
                listener.onRecordStop(time);
            }
        }
    }

    public void cancelRecord() {
        // With nothing recording, only the selected state is cleared, and onRecordReset still
        // fires.
        if (recorder != null) {
            try {
                // A failing stop is ignored because the file is deleted either way.
                recorder.stop();
            } catch (Exception e) {
            }
            release();
            new File(path).delete();
        }
        setSelected(false);
        if (listener != null) {
            listener.onRecordReset();
        }
    }

    /**
     * Frees the recorder and nulls the field, and the null field is what marks the view as idle.
     */
    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
