/*
 * Glide listener for one large-picture page: both outcomes post a fresh PicLoadEvent for the
 * fragment's picItem with progress 100 on the default EventBus, status 2 on failure and 1 on
 * success. Returning false lets Glide go on with its normal handling of the result.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.greenrobot.eventbus.EventBus;

/**
 * Reports the end of a large picture load, loaded or failed, to its page.
 */
class LargePicLoadListener implements RequestListener<Drawable> {
    final LargePicPageFragment fragment;

    LargePicLoadListener(LargePicPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        post(2);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        post(1);
        return false;
    }

    private void post(int status) {
        // A new event is made each time, unlike the progress listener, which reuses the fragment's
        // loadEvent.
        PicLoadEvent event = new PicLoadEvent();
        event.picItem = fragment.picItem;
        event.status = status;
        event.progress = 100;
        EventBus.getDefault().post(event);
    }
}
