/*
 * BaseItem data holder with string userid, company, avatar and update_avatar_time fields.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import com.bratetix.commonapp.pojo.BaseItem;

public class MyGuild extends BaseItem {
    public String update_avatar_time;
    public String userid;
    public String company;
    public String avatar;
}
