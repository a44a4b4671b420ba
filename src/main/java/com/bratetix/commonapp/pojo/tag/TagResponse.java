/*
 * Reply whose data field holds the list of tag items.
 */
package com.bratetix.commonapp.pojo.tag;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class TagResponse extends ResponseResult {

    public ArrayList<TagItem> data;
}
