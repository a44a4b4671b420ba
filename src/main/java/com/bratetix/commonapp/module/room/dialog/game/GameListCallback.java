package com.bratetix.commonapp.module.room.dialog.game;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonapp.pojo.game.GameListResponse;

import java.util.ArrayList;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the game list response, filling the dialog's gameItems and posting gameListEvent;
 * failures and parse errors leave the list unchanged and post nothing.
 */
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
            // Items are cleared and the event posted only when api_code is "200"; any other code
            // leaves the old list in place.
            if (gameListResponse.getApi_code().equals("200")) {
                ArrayList<GameItem> arrayList = gameListResponse.data;
                this.dialog.gameItems.clear();
                if (arrayList != null) {
                    if (arrayList.size() != 0) {
                        int size = arrayList.size();
                        int remainder = size % 8;
                        // pad to whole pages of 8
                        if (remainder != 0) {
                            // Example: 11 games leaves 3, so 5 nulls are added to make 16; nulls
                            // render as blank, unclickable cells.
                            for (int i2 = 0; i2 < 8 - remainder; i2++) {
                                arrayList.add(null);
                            }
                            size = arrayList.size();
                        }
                        // reorder each page for the two-row horizontal grid
                        for (int i3 = 0; i3 < size; i3++) {
                            // Each page of 8 maps source indexes 0,4,1,5,2,6,3,7 to positions
                            // 0..7, so a 2-row horizontal grid shows the source order row by row.
                            if (i3 % 8 == 0) {
                                this.dialog.gameItems.add(arrayList.get(i3));
                            } else if (i3 % 8 == 1) {
                                this.dialog.gameItems.add(arrayList.get(i3 + 3));
                            } else if (i3 % 8 == 2) {
                                this.dialog.gameItems.add(arrayList.get(i3 - 1));
                            } else if (i3 % 8 == 3) {
                                this.dialog.gameItems.add(arrayList.get(i3 + 2));
                            } else if (i3 % 8 == 4) {
                                this.dialog.gameItems.add(arrayList.get(i3 - 2));
                            } else if (i3 % 8 == 5) {
                                this.dialog.gameItems.add(arrayList.get(i3 + 1));
                            } else if (i3 % 8 == 6) {
                                this.dialog.gameItems.add(arrayList.get(i3 - 3));
                            } else if (i3 % 8 == 7) {
                                this.dialog.gameItems.add(arrayList.get(i3));
                            }
                        }
                        // The response list is emptied after copying; only gameItems keeps the
                        // items.
                        arrayList.clear();
                    }
                }
                EventBus.getDefault().post(this.dialog.gameListEvent);
            }
        } catch (Exception unused) {
        }
    }
}
