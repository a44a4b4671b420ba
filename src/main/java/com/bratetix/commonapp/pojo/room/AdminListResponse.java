/*
 * Reply listing a room's managers, each wrapping its user as guard.
 */
package com.bratetix.commonapp.pojo.room;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class AdminListResponse extends ResponseResult {

    public ArrayList<Admin> data;
}
