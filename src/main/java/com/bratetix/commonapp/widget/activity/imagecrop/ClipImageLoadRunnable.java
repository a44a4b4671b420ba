/*
 * Loads the source image into the clip view in two decode passes. A bounds-only pass records the
 * raw size and chooses a sample size from the clip border width. A full RGB_565 decode is then
 * turned by the file's rotation and shown. The rotation, imageWidth, imageHeight and sampleSize
 * are stored on the activity.
 */
package com.bratetix.commonapp.widget.activity.imagecrop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

class ClipImageLoadRunnable implements Runnable {
    final ClipImageActivity activity;

    ClipImageLoadRunnable(ClipImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.clipView.setMaxOutputWidth(activity.maxOutputWidth);
        activity.rotation = ClipImageActivity.readRotation(activity.sourcePath);
        boolean rotationSwapXY = activity.rotation == 90 || activity.rotation == 270;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(activity.sourcePath, options);
        activity.imageWidth = options.outWidth;
        activity.imageHeight = options.outHeight;
        // A 90 or 270 degree rotation swaps the axes, so the raw height becomes the shown width; a
        // 4000x3000 file rotated 90 gives 3000.
        final int imageSizeMax = (rotationSwapXY ? options.outHeight : options.outWidth);
        activity.sampleSize = ClipImageActivity.computeSampleSize(imageSizeMax, activity.clipView.getClipBorder().width());

        options.inJustDecodeBounds = false;
        options.inSampleSize = activity.sampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap croppedBitmap = BitmapFactory.decodeFile(activity.sourcePath, options);

        if (croppedBitmap != null && activity.rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(activity.rotation);
            Bitmap rotatedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix, false);
            // createBitmap may return its source unchanged, so the source is recycled only when a
            // new bitmap came back.
            if (rotatedBitmap != croppedBitmap && !croppedBitmap.isRecycled()) {
                croppedBitmap.recycle();
            }
            croppedBitmap = rotatedBitmap;
        }

        // A failed decode passes null here.
        activity.clipView.setImageBitmap(croppedBitmap);
    }
}
