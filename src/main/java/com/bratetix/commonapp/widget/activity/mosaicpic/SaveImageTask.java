package com.bratetix.commonapp.widget.activity.mosaicpic;

/**
 * Renders the edited picture and saves it over the path it was loaded from.
 */
class SaveImageTask implements Runnable {
    final EditMosaicPicActivity activity;

    SaveImageTask(EditMosaicPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String savePath = activity.getIntent().getStringExtra(EditMosaicPicActivity.IMAGE_SAVE_PATH_KEY);
        new SaveBitmapTask(activity, savePath, activity.canvasView.saveBitmap()).run();
    }
}
