/*
 * Response result carrying FanGroupItem entries in data, plus update_avatar_time, company, avatar
 * and userid strings.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class FanGroupListResponse extends ResponseResult {
    public ArrayList<FanGroupItem> data;
    public String update_avatar_time;
    public String company;
    public String avatar;
    public String userid;
}
