package com.bratetix.commonapp.module.rank.data;

import com.bratetix.commonapp.pojo.rank.list.RankItem;

import java.util.ArrayList;

/**
 * Event RankRepository posts with a loaded rank list (日榜); list is null when the load failed.
 */
public class DayRankData {

    public ArrayList<RankItem> list;
}
