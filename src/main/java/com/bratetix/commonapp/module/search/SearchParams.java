package com.bratetix.commonapp.module.search;

import java.io.Serializable;

/**
 * The conditions of a user search: what the search screen and the filter screen pick, sent as
 * the request's parameters. Empty values mean no condition.
 */
public class SearchParams implements Serializable {
    public String city;//城市id
    public String star;//星座id
    public String gender;//-1不限，1男，0女
    public String time;//上线时间
    public String age;//年龄段码
    public String age_min;
    public String age_max;
    public String shengao_min;//身高
    public String shengao_max;
    public String tizhong_min;//体重
    public String tizhong_max;
    public String role;//角色，逗号分隔
    public String heis;//他是
    public String helook;//他找
    public String emotion;//情感状态
    public boolean isFilterOn;//筛选开关
    public boolean isonline;//只看在线
    public boolean hasavatar;//只看有头像
    public int search_mode;//0 普通搜索，1 筛选
}
