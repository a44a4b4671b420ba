/*
 * Payload posted on EventBus when a search tab is clicked, naming the tab and its index.
 */
package com.bratetix.commonapp.module.search.topview;

import java.io.Serializable;

/**
 * @Description 当某一个被选中的时候的数据
 */
public class ItemSelectData implements Serializable {

    public SearchTopItem item;//被选中的那个item
    public int position;//选中的item的位置
}
