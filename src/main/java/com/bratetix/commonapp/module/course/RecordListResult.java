/*
 * Response result extended with a public list of LiveItem entries in its data field.
 */
package com.bratetix.commonapp.module.course;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

public class RecordListResult extends ResponseResult {
    public ArrayList<LiveItem> data;

}
