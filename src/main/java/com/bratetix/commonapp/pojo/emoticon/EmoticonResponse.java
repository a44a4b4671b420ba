/*
 * Response wrapper that carries a list of emoticon packs in its data field.
 */
package com.bratetix.commonapp.pojo.emoticon;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class EmoticonResponse extends ResponseResult {
    public ArrayList<EmoticonItem> data;
}
