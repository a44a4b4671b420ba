/*
 * Converts byte counts into a percentage and posts it with status 3 on the default EventBus,
 * reusing one PicLoadEvent kept on the fragment and creating it on the first report.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import lib.okhttp.ProgressListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Reports download progress of a large picture to its page, in percent.
 */
class LargePicProgressListener extends ProgressListener {
    final LargePicPageFragment fragment;

    LargePicProgressListener(LargePicPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(long byteWrite, long contentLength, boolean done) {
        // Unknown or zero length gives no percentage, and dividing by it would fail.
        if (contentLength <= 0) {
            return;
        }
        if (fragment.loadEvent == null) {
            fragment.loadEvent = new PicLoadEvent();
            fragment.loadEvent.picItem = fragment.picItem;
        }
        fragment.loadEvent.status = 3;
        // Multiplying before dividing keeps the integer percentage exact; e.g. 512 of 2048 bytes
        // gives 25.
        fragment.loadEvent.progress = (int) (byteWrite * 100 / contentLength);
        EventBus.getDefault().post(fragment.loadEvent);
    }
}
