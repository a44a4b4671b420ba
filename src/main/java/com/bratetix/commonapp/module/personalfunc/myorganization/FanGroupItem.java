/*
 * Plain data holder for one fan group entry, extending BaseItem with public string fields.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import com.bratetix.commonapp.pojo.BaseItem;

public class FanGroupItem extends BaseItem {
    public String update_avatar_time;
    public String roomnumber;
    public String name;
    public String avatar;
    public String vaild;
    public String day;
}
