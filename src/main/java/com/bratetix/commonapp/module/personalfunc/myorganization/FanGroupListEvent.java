/*
 * Response result carrying a list of FanGroupItem entries and an int hashCode field.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class FanGroupListEvent extends ResponseResult {
    public ArrayList<FanGroupItem> list;
    public int hashCode;
}
