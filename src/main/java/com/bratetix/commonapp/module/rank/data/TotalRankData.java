package com.bratetix.commonapp.module.rank.data;

import com.bratetix.commonapp.pojo.rank.list.RankItem;

import java.util.ArrayList;

/**
 * Event RankRepository posts with a loaded rank list (总榜); list is null when the load failed.
 */
public class TotalRankData {

    public int hashCode;//发起请求时 RankRepository 的 sourceId

    public ArrayList<RankItem> list;
}
