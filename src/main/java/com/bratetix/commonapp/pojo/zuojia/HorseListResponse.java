/*
 * ResponseResult whose data lists HorseGroup categories, each holding HorseItem cars.
 */
package com.bratetix.commonapp.pojo.zuojia;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class HorseListResponse extends ResponseResult {

    public ArrayList<HorseGroup> data;
}
