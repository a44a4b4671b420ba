/*
 * One search word; isNullItem marks filler added to reach a minimum item count.
 */
package com.bratetix.commonapp.module.search.adapter;

import com.bratetix.commonapp.pojo.BaseItem;

public class SearchWordsItem extends BaseItem {

    public String name;
    public boolean isNullItem = false;
}
