/*
 * Runnable that clears the crop activity's clip view by setting its image bitmap to null.
 */
package com.bratetix.commonapp.widget.activity.imagecrop;

class ClearImageRunnable implements Runnable {
    final ClipImageActivity activity;

    ClearImageRunnable(ClipImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.clipView.setImageBitmap(null);
    }
}
