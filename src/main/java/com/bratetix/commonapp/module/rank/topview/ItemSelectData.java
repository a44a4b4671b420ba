package com.bratetix.commonapp.module.rank.topview;

import com.bratetix.commonapp.pojo.rank.top.RankTopItem;

import java.io.Serializable;

/**
 * Posted by RankTopView when a tab is tapped.
 */
public class ItemSelectData implements Serializable {

    public RankTopItem item;//被选中的那个item
    public int position;//选中的item的位置
}
