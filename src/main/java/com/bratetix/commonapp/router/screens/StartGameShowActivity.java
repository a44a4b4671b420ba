package com.bratetix.commonapp.router.screens;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.dialog.game.GameListDialog;

/**
 * Start a game show: as a video show, with room_type "game" and the game picked from the server's games
 * (GameListDialog, v6/game) in the tag row.
 */
public class StartGameShowActivity extends StartShowActivity {
    private GameListDialog gameDialog;

    @Override
    protected String roomType() {
        return "game";
    }

    @Override
    protected void showTagDialog() {
        if (gameDialog == null) {
            gameDialog = new GameListDialog(this);
            gameDialog.setRoomNumber(UserCache.getInstance().getCache().usernumber);
            gameDialog.setListener(item -> {
                gameId = item.gameid;
                setTagName(item.name);
            });
        }
        gameDialog.show();
    }
}
