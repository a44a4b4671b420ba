package com.bratetix.commonapp.module.rank.topview;

import com.bratetix.commonapp.pojo.rank.top.RankTopItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Posted by RankTopPresenter with the tabs of a rank screen; the default tab is marked selected.
 */
public class RankTopData implements Serializable {

    public ArrayList<RankTopItem> items;
}
