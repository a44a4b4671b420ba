/*
 * Uses the android.hardware.Camera API and a MediaRecorder to preview and record an MP4 into the
 * app's cache directory. The camera is opened in onResume and released in onPause, and the preview
 * starts once the surface exists. A single button toggles recording. The first tap unlocks the
 * camera to a new recorder. The second tap stops the recorder and relocks the camera. If a video
 * was produced, its path is posted over EventBus with the caller's from value, and the screen
 * closes.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.personalfunc.lanv.UploadVideoData;
import com.bratetix.commonapp.router.base.BaseActivity2;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Records a video with the camera (the RECORDVIDEOACTIVITY key, from RecordVideoPreActivity once the camera
 * and microphone are granted): the preview, then a tap starts and a second tap ends the recording,
 * which goes back to the page that asked ("from") as an UploadVideoData with the file's path.
 */
public class RecordVideoActivity extends BaseTitleActivity implements BaseActivity2, SurfaceHolder.Callback {
    private SurfaceView previewView;
    private TextView recordText;
    /**
     * Held from onResume to onPause and null outside that span.
     */
    private Camera camera;
    /**
     * Non-null only while a recording runs; onClick uses it to tell a start tap from a stop tap.
     */
    private MediaRecorder recorder;
    private File videoFile;
    /**
     * Sent back in UploadVideoData so the page that asked can pick out its own result.
     */
    private String from;

    @Override
    protected void readIntent(Intent intent) {
        from = intent.getStringExtra("from");
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_record_video);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        previewView = (SurfaceView) findViewById(R.id.sv_preview);
        recordText = (TextView) findViewById(R.id.tv_record);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        previewView.getHolder().addCallback(this);
        recordText.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause always sets this to null, so each resume opens the camera again.
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null; // in use by another app
            }
            // The screen cannot work without a camera, so it tells the user and closes.
            if (camera == null) {
                showToast(getString(R.string.record_video_no_camera));
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        // The recorder is stopped before the camera is released, because it was handed the
        // unlocked camera. A recording cut short by a pause is not posted.
        stopRecorder();
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can appear when no camera was opened, and then there is nothing to preview.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            showToast(getString(R.string.record_video_no_camera));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops along with its surface; releasing the camera waits for onPause.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_record && camera != null) {
            if (recorder == null) {
                startRecord();
            } else if (stopRecorder()) {
                UploadVideoData data = new UploadVideoData();
                data.from = from;
                data.path = videoFile.getPath();
                EventBus.getDefault().post(data);
                finish();
            }
        }
    }

    private void startRecord() {
        // The timestamp in the name keeps each take in its own file in the cache directory.
        videoFile = new File(getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        // unlock lets the MediaRecorder use the camera; stopRecorder locks it back.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // MediaRecorder needs its sources, then the output format, then the encoders, then the
        // file, in that order; setting them out of order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setOutputFile(videoFile.getPath());
        recorder.setPreviewDisplay(previewView.getHolder().getSurface());
        try {
            recorder.prepare();
            recorder.start();
            recordText.setText(R.string.record_video_stop);
        } catch (Exception e) {
            // A failed prepare or start releases the recorder, relocks the camera and resets the
            // label, which brings the screen back to idle.
            stopRecorder();
            showToast(getString(R.string.record_video_failed));
        }
    }

    /** Ends a recording under way; true when it left a video. */
    private boolean stopRecorder() {
        if (recorder == null) {
            return false;
        }
        // The release, relock and label reset below run whether or not stop succeeds.
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false; // stopped before any frame was recorded
        }
        recorder.release();
        recorder = null;
        camera.lock();
        recordText.setText(R.string.record_video_start);
        return recorded;
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced before this class is set as its target.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, RecordVideoActivity.class);
        activity.startActivity(intent);
    }
}
