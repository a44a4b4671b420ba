package com.bratetix.commonapp.module.room.dialog.game;

/**
 * 游戏列表已加载
 */
class GameListEvent {
}
