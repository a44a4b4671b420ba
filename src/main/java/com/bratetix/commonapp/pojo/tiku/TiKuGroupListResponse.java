/*
 * Response whose data is the list of question-bank groups.
 */
package com.bratetix.commonapp.pojo.tiku;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class TiKuGroupListResponse extends ResponseResult {
    public ArrayList<TiKuGroupItem> data;
}
