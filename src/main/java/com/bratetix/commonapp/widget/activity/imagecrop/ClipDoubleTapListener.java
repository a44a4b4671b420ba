/*
 * Double-tap handler for the clip view: it zooms to the maximum scale, or back to the minimum
 * scale once the maximum is reached. The zoom is centred on the tapped point and runs as a posted
 * animator, and the view is marked as animating.
 */
package com.bratetix.commonapp.widget.activity.imagecrop;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ClipDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final ClipImageView view;

    ClipDoubleTapListener(ClipImageView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A double tap during an animation is consumed but starts nothing.
        if (view.animating) {
            return true;
        }

        float x = e.getX();
        float y = e.getY();
        if (view.getScale() < view.maxScale) {
            // The animator is posted 16 ms later, about one frame at 60 Hz.
            view.postDelayed(view.new ZoomAnimator(view.maxScale, x, y), 16L);
        } else {
            view.postDelayed(view.new ZoomAnimator(view.minScale, x, y), 16L);
        }
        view.animating = true;
        return true;
    }
}
