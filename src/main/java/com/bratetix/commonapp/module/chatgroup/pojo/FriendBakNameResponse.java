/*
 * Carries a list of FriendBakNameData pairs as ResponseResult reply data.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class FriendBakNameResponse extends ResponseResult {
    public ArrayList<FriendBakNameData> data;
}
