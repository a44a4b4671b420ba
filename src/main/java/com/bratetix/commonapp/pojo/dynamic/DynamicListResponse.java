/*
 * Response wrapper that carries a list of feed posts, with total_num and class_theme_collect kept
 * as strings.
 */
package com.bratetix.commonapp.pojo.dynamic;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class DynamicListResponse extends ResponseResult {

    public String total_num;
    public String class_theme_collect;
    public ArrayList<DynamicItem> data;

}
