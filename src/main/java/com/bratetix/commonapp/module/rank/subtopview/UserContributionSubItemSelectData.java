package com.bratetix.commonapp.module.rank.subtopview;

import com.bratetix.commonapp.pojo.rank.top.RankTopItem;

import java.io.Serializable;

/**
 * Posted by a RankSubTopView in "user" mode when a period tab is tapped.
 */
public class UserContributionSubItemSelectData implements Serializable {

    public RankTopItem item;
    public int position;
}
