/*
 * Reply whose data field holds the list of GameItem entries.
 */
package com.bratetix.commonapp.pojo.game;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class GameListResponse extends ResponseResult {

    public ArrayList<GameItem> data;
}
