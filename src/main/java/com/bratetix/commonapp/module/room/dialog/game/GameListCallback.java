/*
 * Parses the game-list response, fills the dialog's shared gameItems list, and tells the dialog to
 * refresh by posting its gameListEvent on the EventBus. Items are padded to whole pages of eight
 * and reordered within each page before they reach the list. Failures, non-"200" codes and any
 * exception during parsing post nothing.
 */
package com.bratetix.commonapp.module.room.dialog.game;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonapp.pojo.game.GameListResponse;

import java.util.ArrayList;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

import org.greenrobot.eventbus.EventBus;

class GameListCallback extends CallBack {
    final GameListDialog dialog;

    GameListCallback(GameListDialog gameListDialog) {
        this.dialog = gameListDialog;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable th) {
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            GameListResponse gameListResponse = new Gson().fromJson(result, GameListResponse.class);
            // The code is compared as a string, so only an exact "200" triggers the refresh.
            if (gameListResponse.getApi_code().equals("200")) {
                ArrayList<GameItem> games = gameListResponse.data;
                this.dialog.gameItems.clear();
                if (games != null) {
                    if (games.size() != 0) {
                        int size = games.size();
                        // Example: 10 games leave remainder 2, so 6 nulls are added to make 16,
                        // which is two full pages; the adapter draws nulls as blank cells.
                        int remainder = size % 8;
                        // pad to whole pages of 8
                        if (remainder != 0) {
                            for (int i = 0; i < 8 - remainder; i++) {
                                games.add(null);
                            }
                            size = games.size();
                        }
                        // reorder each page for the two-row horizontal grid
                        for (int i = 0; i < size; i++) {
                            if (i % 8 == 0) {
                                this.dialog.gameItems.add(games.get(i));
                            } else if (i % 8 == 1) {
                                this.dialog.gameItems.add(games.get(i + 3));
                            } else if (i % 8 == 2) {
                                this.dialog.gameItems.add(games.get(i - 1));
                            } else if (i % 8 == 3) {
                                this.dialog.gameItems.add(games.get(i + 2));
                            } else if (i % 8 == 4) {
                                this.dialog.gameItems.add(games.get(i - 2));
                            } else if (i % 8 == 5) {
                                this.dialog.gameItems.add(games.get(i + 1));
                            } else if (i % 8 == 6) {
                                this.dialog.gameItems.add(games.get(i - 3));
                            } else if (i % 8 == 7) {
                                this.dialog.gameItems.add(games.get(i));
                            }
                        }
                        games.clear();
                    }
                }
                // This is posted after any "200" response, including one with null or empty data,
                // so the dialog redraws an empty list with no page dots.
                EventBus.getDefault().post(this.dialog.gameListEvent);
            }
        } catch (Exception unused) {
        }
    }
}
