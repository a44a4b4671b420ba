/*
 * Captures the generic type ArrayList<SearchWordsItem> so getCache can hand Gson the element type
 * of the stored JSON list.
 */
package com.bratetix.commonapp.cache.search;

import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.module.search.adapter.SearchWordsItem;

import java.util.ArrayList;

class SearchWordsItemListType extends TypeToken<ArrayList<SearchWordsItem>> {
}
