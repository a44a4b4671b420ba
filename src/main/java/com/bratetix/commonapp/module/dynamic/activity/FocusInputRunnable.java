package com.bratetix.commonapp.module.dynamic.activity;

import lib.util.SysUtil;

/**
 * Run after a delay so the comment field can take focus and show the keyboard.
 */
class FocusInputRunnable implements Runnable {
    final DetailInputCallback owner;

    FocusInputRunnable(DetailInputCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        //focus the comment input and show the keyboard for the reply
        owner.activity.commentEdit.requestFocus();
        SysUtil.showSoftInput(owner.activity.commentEdit);
    }
}
