package com.bratetix.commonapp.module.identy.merge.pojo;

import java.io.Serializable;

/**
 * Parameters for saving company auth; all fields are strings and none are validated here.
 */
public class QiYeSaveParams implements Serializable {
    public String phone_code;//验证码
    public String name;//企业名称
    public String company_id;//企业id
    public String company_phone;//企业电话
    public String cate;
    public String tax_no;//税号
    public String owner_name;//法人名称
    public String owner_phone;//法人电话
    public String img_address;//头像地址
    public String video_address;//视频地址
    public String intro;//简介
    public String license;//营业执照
    public String address;

}
