/*
 * Response type whose data holds the list of theme options, on top of the ResponseResult fields.
 */
package com.bratetix.commonapp.pojo.room;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class ThemeResponse extends ResponseResult {
    public ArrayList<ThemeItem> data;
}
