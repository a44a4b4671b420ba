/*
 * Event posted by the loader; list is null when the request failed or returned no words.
 */
package com.bratetix.commonapp.module.search.adapter;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class SearchWordsData extends ResponseResult {

    public ArrayList<SearchWordsItem> list;
}
