/*
 * Callback invoked with the game picked from the game list.
 */
package com.bratetix.commonapp.module.room.dialog.game;

import com.bratetix.commonapp.pojo.game.GameItem;

/**
 * 在游戏列表里选中了一个游戏
 */
public interface GameSelectListener {
    void onGameSelected(GameItem item);
}
