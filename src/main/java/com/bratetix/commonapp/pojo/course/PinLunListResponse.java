/*
 * Response wrapper that carries a list of review entries in its data field.
 */
package com.bratetix.commonapp.pojo.course;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class PinLunListResponse extends ResponseResult {

    public ArrayList<PinLunItem> data;
}
