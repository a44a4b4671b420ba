package com.bratetix.commonapp.module.rank.subtopview;

import com.bratetix.commonapp.pojo.rank.top.RankTopItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Posted by RankSubTopPresenter with the period tabs of the contribution screen.
 */
public class UserContributionSubTopData implements Serializable {

    public ArrayList<RankTopItem> items;
}
