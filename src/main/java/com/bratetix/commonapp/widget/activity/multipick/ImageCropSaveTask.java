/*
 * Runs in the background over activity.picPaths. Each picture is cropped through
 * activity.cropBitmap using its ratio from activity.scales, or "2" when it has none, then written
 * as JPEG at quality 90 into StoragePaths.tempDir. Either the new file's path, or the original
 * path on failure, is appended to pendingPaths, and the ratio is stored under it. Back on the UI
 * thread, unless the activity is finishing, picPaths is replaced by pendingPaths and the first
 * picture is shown.
 */
package com.bratetix.commonapp.widget.activity.multipick;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bratetix.commonbase.config.StoragePaths;

import java.io.FileOutputStream;

import lib.util.DateUtil;

/**
 * Center-crops every picked image to its ratio and saves it to the temp directory, then swaps the
 * cropped copies in for the originals. An image that cannot be cropped keeps its original.
 */
class ImageCropSaveTask extends AsyncTask<Void, Void, Void> {
    final MultiImageCropActivity activity;

    ImageCropSaveTask(MultiImageCropActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String dir = StoragePaths.tempDir;
        StoragePaths.ensureDirectory(dir);
        for (int i = 0; i < activity.picPaths.size(); i++) {
            String path = activity.picPaths.get(i);
            String scale = activity.scales.get(path);
            Bitmap bitmap = activity.cropBitmap(path, scale == null ? "2" : scale);
            String out = path;
            if (bitmap != null) {
                // The loop index in the name keeps files apart even when the clock returns the
                // same millisecond twice.
                String target = dir + DateUtil.getCurrentMS() + "_" + i + ".jpg";
                try (FileOutputStream fos = new FileOutputStream(target)) {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                        // The output switches to the new file only when compress succeeded; an
                        // exception or a false result keeps the original path.
                        out = target;
                    }
                } catch (Exception e) {
                }
                bitmap.recycle();
            }
            activity.pendingPaths.add(out);
            // The ratio is stored again under the output path, so it can be looked up for the
            // cropped file just as for the original.
            activity.scales.put(out, scale);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        activity.picPaths.clear();
        activity.picPaths.addAll(activity.pendingPaths);
        activity.adapter.notifyDataSetChanged();
        activity.showCurrentPic(activity.picPaths.get(0));
    }
}
