/*
 * Runnable that calls refresh on the given clip view when run.
 */
package com.bratetix.commonapp.widget.activity.imagecrop;

class ViewRefreshRunnable implements Runnable {
    final ClipImageView view;

    ViewRefreshRunnable(ClipImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.refresh();
    }
}
