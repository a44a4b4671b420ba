/*
 * Reply holding game categories, each with its own list of live rooms.
 */
package com.bratetix.commonapp.pojo.livelist;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class GameShowListResponse extends ResponseResult {

    public ArrayList<GameShowListCate> data;
}
