package com.bratetix.commonapp.widget.activity.mosaicpic;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the edited picture as JPEG to the save path, then closes the screen with RESULT_OK and
 * the path as "data", or RESULT_CANCELED when writing failed.
 */
class SaveBitmapTask implements Runnable {
    final EditMosaicPicActivity activity;
    final String savePath;
    final Bitmap bitmap;

    SaveBitmapTask(EditMosaicPicActivity activity, String savePath, Bitmap bitmap) {
        this.activity = activity;
        this.savePath = savePath;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        boolean ok = false;
        if (bitmap != null) {
            File file = new File(savePath);
            try (FileOutputStream out = new FileOutputStream(file)) {
                ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                ok = false;
            }
        }
        final int result = ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        activity.runOnUiThread(() -> {
            activity.setResult(result, activity.getIntent().putExtra("data", savePath));
            activity.finish();
        });
    }
}
