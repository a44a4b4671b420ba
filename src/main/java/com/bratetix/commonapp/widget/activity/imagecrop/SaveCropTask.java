/*
 * Background task that writes the activity's cropped bitmap to outputPath as a quality-100 JPEG.
 * In video-publish mode it reports the path and cropRatio as an EventBus event, otherwise as an
 * activity result. onPostExecute runs on the main thread after doInBackground, dismissing the
 * progress dialog and finishing the activity whether or not saving worked.
 */
package com.bratetix.commonapp.widget.activity.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.dynamic.activity.event.VideoCoverClipEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.FileOutputStream;

class SaveCropTask extends AsyncTask<Void, Void, Void> {
    final ClipImageActivity activity;

    SaveCropTask(ClipImageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(activity.outputPath);
            final Bitmap cropped = activity.cropBitmap();
            // The bitmap is recycled right after compressing, so it must not be used past this
            // point.
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (!cropped.isRecycled()) {
                cropped.recycle();
            }
            if (activity.getIntent().getBooleanExtra("PUBLISHVIDEOMODE", false)) {
                VideoCoverClipEvent videoCoverClipEvent = new VideoCoverClipEvent();
                videoCoverClipEvent.path = activity.outputPath;
                videoCoverClipEvent.scale = activity.cropRatio;
                EventBus.getDefault().post(videoCoverClipEvent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("PICPATH", activity.outputPath);
                intent.putExtra("crop_scale", activity.cropRatio);
                activity.setResult(Activity.RESULT_OK, intent);
            }
        } catch (Exception e) {
            // On any failure no result is set here, and the stream is still closed in finally.
            activity.showMessage(activity.getString(R.string.msg_could_not_save_photo));
        } finally {
            StreamCloser.closeQuietly(fos);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        activity.progressDialog.dismiss();
        activity.finish();
    }
}
