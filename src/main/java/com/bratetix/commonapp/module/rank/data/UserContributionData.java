package com.bratetix.commonapp.module.rank.data;

import com.bratetix.commonapp.pojo.rank.list.RankItem;

import java.util.ArrayList;

/**
 * Event RankRepository posts with a loaded rank list (个人/房间/活动的贡献榜); list is null when the load failed.
 */
public class UserContributionData {

    public int hashCode;//发起请求时 RankRepository 的 sourceId

    public ArrayList<RankItem> list;
}
