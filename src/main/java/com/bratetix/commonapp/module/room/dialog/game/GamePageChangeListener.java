package com.bratetix.commonapp.module.room.dialog.game;

import lib.recyclerview.helper.PagingScrollHelper;

/**
 * Moves the page indicator to the page the game grid settled on.
 */
class GamePageChangeListener implements PagingScrollHelper.onPageChangeListener {
    final GameListDialog dialog;

    GamePageChangeListener(GameListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageChange(int index) {
        GameListDialog.selectIndicatorOf(dialog, index);
    }
}
