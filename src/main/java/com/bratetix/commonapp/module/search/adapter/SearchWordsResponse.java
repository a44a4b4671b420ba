/*
 * Gson target for the words reply; data holds the word strings, used only when the inherited api
 * code is 200.
 */
package com.bratetix.commonapp.module.search.adapter;

import com.bratetix.commonapp.pojo.ResponseResult;

public class SearchWordsResponse extends ResponseResult {
    public String[] data;
}
