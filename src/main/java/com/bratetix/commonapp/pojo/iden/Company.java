/*
 * Plain serializable record of a company's profile, contact, banking and rating details. Every
 * value, including ids, counts and times, is held as a String, so callers parse numbers
 * themselves.
 */
package com.bratetix.commonapp.pojo.iden;

import java.io.Serializable;

public class Company implements Serializable {

    public String id;
    public String company_id;
    public String userid;
    public String cate;
    public String name;
    public String avatar;
    public String intro; //公司简介
    public String license;
    public String env_intro;
    public String img_address;
    public String video_address;
    public String tax_no; //税号
    public String bank;
    public String address;
    public String company_phone;
    public String owner_name;
    public String owner_phone;
    public String pass;
    public String comment_num;
    public String point;
    public String buy_num;
    public String orderby;
    public String pass_time;
    public String addtime;

}
