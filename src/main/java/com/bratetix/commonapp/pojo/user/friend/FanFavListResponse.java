/*
 * Reply listing the rows of one fan, follow or friend list.
 */
package com.bratetix.commonapp.pojo.user.friend;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class FanFavListResponse extends ResponseResult {

    public ArrayList<FanFavItem> data;
}
