/*
 * Slides the board's content down by its own height and attaches a HideAnimatorListener that hides
 * the board afterwards.
 */
package com.bratetix.commonapp.widget.view.board;

class SlideOutRunnable implements Runnable {

    final H5BoardView view;

    SlideOutRunnable(H5BoardView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.contentLayout.animate().translationY(view.contentLayout.getHeight())
                .setListener(new HideAnimatorListener(this))
                .start();
    }
}
