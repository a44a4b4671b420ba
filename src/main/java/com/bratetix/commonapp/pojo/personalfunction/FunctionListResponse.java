package com.bratetix.commonapp.pojo.personalfunction;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/**
 * Entries of the personal page: data for the grid, data_top for the row above it.
 */
public class FunctionListResponse extends ResponseResult {

    public ArrayList<FunctionItem> data;
    public ArrayList<FunctionItem> data_top;
}
